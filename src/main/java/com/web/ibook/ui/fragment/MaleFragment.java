/*
 * Builds the male-channel book city page: a pull-to-refresh list whose first data entry becomes an
 * image banner header and whose other entries are reshaped before display. BookCityPresenter loads
 * the page and calls back into showBookCity or onRequestComplete. showBookCity resets the header,
 * rebuilds the banner, rewrites the incoming list through addGroupItems and copies it into
 * dataList, the list the adapter reads. A scroll listener keeps a running vertical offset in
 * scrollDistance that decides when the back-to-top button shows. Refresh, retry and sex-change
 * events all reload through the same presenter call.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.event.SexChangeEvent;
import com.web.ibook.view.BookCityView;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.util.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建描述：男频 Fragment
 */
public class MaleFragment extends BaseBookCityFragment implements BookCityView {

    @BindView(R.id.MaleFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.MaleFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.MaleFragment_back_top)
    ImageView backTopImageView;

    /**
     * Full image URLs for the banner, rebuilt from bannerDetails each time initBanner runs.
     */
    private List<String> bannerImages = new ArrayList<>();
    private Banner banner;
    /**
     * Detail items of the first data entry. Banner page positions index into this list, so it must
     * stay in step with bannerImages.
     */
    private List<BookCityEntity.DataBean.DetailBean> bannerDetails;
    private BookCityAdapter bookCityAdapter;
    private BookCityPresenter bookCityPresenter;
    /**
     * Backing list shared with bookCityAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same list instance.
     */
    private List<BookCityEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Running sum of vertical scroll deltas in pixels. Only scrollToTop resets it, and it drives
     * the back-to-top button.
     */
    private int scrollDistance;

    @Override
    protected void initViews() {
        // initRecyclerView wires onRefresh to this presenter, so it is created first. The first load
        // passes true and later reloads pass false, with the same URL arguments.
        bookCityPresenter = new BookCityPresenter(this, errorRootLayout, loadingRootLayout);
        bookCityPresenter.loadData(true, String.format(cardUrlFormat, "2", "0"));

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookCityAdapter = new BookCityAdapter(getActivity(), dataList, "男频");
        recyclerView.setAdapter(bookCityAdapter);

        // Pull-to-refresh and the retry path both end in onRefresh, which reloads through the
        // presenter.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // The retry view inside the error layout triggers a programmatic refresh instead of
        // calling the presenter directly, so the refresh animation shows.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener((View v) -> onRetryClick(v));
        // 设置滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created, so the threshold does not follow later
            // changes in screen width.
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up.
                scrollDistance += dy;
                // Any downward scroll hides the button, even past the threshold.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // With a screen width of 1080 px the threshold is 1620 px. The button appears only
                // beyond it and only while scrolling up.
                if (1.5 * screenWidth < scrollDistance) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        //向上滚动需要返回顶部了
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Back within the threshold, the button is always hidden.
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }


            }
        });

        // Tapping the button jumps to the top.
        backTopImageView.setOnClickListener(this::scrollToTop);
    }

    private void onRetryClick(View v) {
        // autoRefresh fires the refresh listener set above, which leads to onRefresh.
        smartRefreshLayout.autoRefresh();
    }

    public void scrollToTop(View v) {
        recyclerView.scrollToPosition(0);
        // The jump bypasses the running sum, so it is zeroed here to keep the threshold check in
        // step with the real offset.
        scrollDistance = 0;
    }

    @Override
    public void showBookCity(List<BookCityEntity.DataBean> detailList) {
        // Stops the pull-to-refresh animation if this result came from a refresh.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        LinearLayout headerLayout = bookCityAdapter.getHeaderLayout();
        if (headerLayout != null) {
            // Clearing the header before adding the new banner keeps repeated refreshes from
            // stacking banners. A Space is left in its place.
            headerLayout.removeAllViews();
            headerLayout.addView(new Space(getActivity()));
        }
        // detailList needs at least two entries. Index 0 feeds the banner, and addGroupItems
        // inserts at index 2.
        BookCityEntity.DataBean dataBean = detailList.get(0);
        banner = createBanner(dataBean.getType());
        bannerDetails = dataBean.getDetail();
        // createBanner may return null for a type it does not handle, and then no banner header is
        // added.
        if (banner != null) {
            initBanner();
            bookCityAdapter.addHeaderView(banner);
        }
        // detailList is reshaped in place before being copied, so dataList stays the same instance
        // the adapter holds.
        dataList.clear();
        addGroupItems(detailList);
        dataList.addAll(detailList);
        bookCityAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites the list in place. A type 8 entry is inserted at index 2. Each type 4 entry with at
     * least 10 details is replaced by one appended type 7 entry per detail, and only the first of
     * these keeps the label. For [A, B(type 4, 12 details), C] the result is [A, G8, C, item0 …
     * item11]. Type 4 entries with fewer than 10 details stay as they are.
     */
    private void addGroupItems(List<BookCityEntity.DataBean> detailList) {
        BookCityEntity.DataBean group = new BookCityEntity.DataBean();
        group.setType(8);
        detailList.add(2, group);
        // size is taken before the loop and drops with each removal, so the appended type 7
        // entries are not visited.
        for (int i = 0, size = detailList.size(); i < size; i++) {
            BookCityEntity.DataBean detailEntity = detailList.get(i);
            int type = detailEntity.getType();
            if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> detail = detailEntity.getDetail();
                if (detail.size() >= 10) {
                    for (int j = 0; j < detail.size(); j++) {
                        if (detail.size() >= 10 && type == 4) {
                            BookCityEntity.DataBean item = new BookCityEntity.DataBean();
                            if (j == 0) {
                                item.setLabel(detailEntity.getLabel());
                            }
                            item.setType(7);
                            // subList returns a one-element view backed by the original detail
                            // list, not a copy.
                            item.setDetail(detail.subList(j, j + 1));
                            detailList.add(item);
                        }
                    }
                    // i is stepped back because removal shifts the next entry into slot i, which
                    // would otherwise be skipped.
                    detailList.remove(i--);
                    size--;
                }

            }
        }
    }

    @Override
    public void onRequestComplete() {
        // Ends the refresh animation when a request finishes, whatever its result.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void initBanner() {
        // Cleared first so a second banner build does not append to the URLs of the first.
        bannerImages.clear();
        for (BookCityEntity.DataBean.DetailBean detailEntity : bannerDetails) {
            // Image paths from the server are relative and are prefixed with the image base URL.
            bannerImages.add(ApiConfig.IMAGE_BASE_URL + detailEntity.getImage());
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerImages);
        banner.setBannerAnimation(Transformer.Default);
        // Pages advance every 3000 ms while autoplay is on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(this::onBannerClick);
        banner.start();
    }

    /**
     * position is the banner page index and maps directly onto bannerDetails. Two analytics events
     * are sent before the book detail screen opens with the book id.
     */
    public void onBannerClick(int position) {
        Analytics.getInstance(getActivity()).trackEvent("book_city_to_book_detail", "男频_banner");
        Map<String, String> map = new HashMap<>();
        map.put("BookName", bannerDetails.get(position).getName());
        map.put("BookFrom", "男频_banner");
        Analytics.getInstance(getActivity()).trackEventWithParams("to_book_detail_new", map);

        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bannerDetails.get(position).getId());
        intent.putExtra("book_from", "男频_banner");
        startActivity(intent);
    }

    /**
     * EventBus delivers this on the main thread. A sex change reloads the page the same way a pull
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SexChangeEvent event) {
        onRefresh(smartRefreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_male_layout;
    }

    public void onLoadMore(RefreshLayout refreshlayout) {
        // Ends the load-more gesture at once and requests nothing. All content comes from the
        // refresh load.
        refreshlayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshlayout) {
        // Uses the same URL arguments as the first load, with false as the first argument.
        bookCityPresenter.loadData(false, String.format(cardUrlFormat, "2", "0"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so later callbacks do not reach this fragment, then releases the
        // adapter.
        bookCityPresenter.detach();
        bookCityAdapter.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page-time tracking is keyed by the class name and starts or ends as visibility changes.
        if (isVisibleToUser) {
            Analytics.getInstance(BaseApplication.getAppContext()).trackPageStart(this.getClass().getName());
        } else {
            Analytics.getInstance(BaseApplication.getAppContext()).trackPageEnd(this.getClass().getName());
        }
    }
}
