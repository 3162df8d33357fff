/*
 * Shows the curated book-city page: a banner, a header view and a list of section rows, all
 * fetched by BookCityPresenter for the sex number stored under sp_sex. The presenter is created in
 * initViews and reports back through showBookCity and onRequestComplete. showBookCity rebuilds the
 * headers, reshapes the rows with expandDetailItems, and refills dataList, the list the adapter
 * was built with. Pull-to-refresh, the retry view and a SexChangeEvent all lead to onRefresh,
 * which requests page "1" again. A back-to-top button follows the scroll distance, and visibility
 * changes are reported to analytics.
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
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectFragment extends BaseBookCityFragment implements BookCityView {
    @BindView(R.id.ChoicenessFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ChoicenessFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.ChoicenessFragment_back_top)
    ImageView backTopImageView;
    private BookCityAdapter bookCityAdapter;
    private List<String> bannerImageUrls = new ArrayList<>();
    private Banner banner;
    private BookCityPresenter bookCityPresenter;
    /**
     * This is the list handed to BookCityAdapter at setup. It is cleared and refilled in place,
     * never replaced, so the object given to the adapter stays the same.
     */
    private List<BookCityEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Details of the first row of the last response. Banner images and banner clicks both index
     * this list, so their positions line up.
     */
    private List<BookCityEntity.DataBean.DetailBean> bannerDetails;
    private int scrollDistance;

    /**
     * Used only as the prefix of the adapter's source label. A stored sp_sex of 1 maps to
     * "female", and any other value maps to "man".
     */
    private String sex = "man";

    @Override
    protected void initViews() {
        if (SpUtils.getInt(getActivity(), "sp_sex", 1) == 1) {
            sex = "female";
        } else {
            sex = "man";
        }
        setupViews();
        bookCityPresenter = new BookCityPresenter(this, errorRootLayout, loadingRootLayout);
        // The request URL is built from cardUrlFormat with the stored sp_sex number and "1". This
        // first load passes true, while onRefresh passes false.
        bookCityPresenter.loadData(true, String.format(cardUrlFormat, "" + SpUtils.getInt(getActivity(), "sp_sex", 1), "1"));
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookCityAdapter = new BookCityAdapter(getActivity(), dataList, sex + "-精选");
        recyclerView.setAdapter(bookCityAdapter);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onEmptyViewClick);
        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured once. The back-to-top threshold is 1.5 times this width in pixels, for
            // example 1620 on a 1080 px screen.
            private int screenWidth = ScreenUtils.getScreenWidth(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // The button shows only when the running offset is past the threshold and the user
                // scrolls up. Any downward scroll, or an offset at or below the threshold, hides
                // it.
                if (screenWidth * 1.5 < scrollDistance) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });

        //点击回到顶部
        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onEmptyViewClick(View view) {
        // Retrying from the error view starts the same refresh as a pull-down, so onRefresh sends
        // the request.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * P层回调过来的数据，刷新当前数据
     */
    @Override
    public void showBookCity(List<BookCityEntity.DataBean> list) {
        // Closes the pull-down spinner only if one is running, since the first load is not started
        // by a refresh.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }

        // Old header views are removed and a single Space is put back before the banner and header
        // view for this response are added.
        LinearLayout bannerContainer = bookCityAdapter.getHeaderLayout();
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(new Space(getActivity()));
        }

        // The response must have at least one row. Its first row supplies both the banner type and
        // the banner images.
        BookCityEntity.DataBean bannerDataBean = list.get(0);
        banner = createBanner(bannerDataBean.getType());
        bannerDetails = bannerDataBean.getDetail();

        // When createBanner returns null, no banner is started or added, but the header view below
        // is still added.
        if (banner != null) {
            startBanner();
            bookCityAdapter.addHeaderView(banner);
        }
        bookCityAdapter.addHeaderView(createHeaderView());
        // expandDetailItems changes the incoming list in place before that list is copied into
        // dataList.
        dataList.clear();
        expandDetailItems(list);
        dataList.addAll(list);
        bookCityAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites the response rows in place. A type-8 row is inserted at index 2, and every type-4
     * row with at least ten details is replaced by one type-7 row per detail. These new rows are
     * appended at the end, and only the first carries the section label; type-4 rows with fewer
     * details stay as they are. For example, [A(1), B(4, 12 details), C(2)] first becomes [A, B,
     * 8, C]. B then yields twelve type-7 rows and is removed, leaving [A, 8, C, 7 x12]. The insert
     * needs at least two rows.
     */
    private void expandDetailItems(List<BookCityEntity.DataBean> list) {
        BookCityEntity.DataBean headerDataBean = new BookCityEntity.DataBean();
        headerDataBean.setType(8);
        list.add(2, headerDataBean);

        // size is taken before the loop and only shrinks as rows are removed, so the appended
        // type-7 rows are never visited.
        for (int i = 0, size = list.size(); i < size; i++) {
            BookCityEntity.DataBean dataBean = list.get(i);
            int type = dataBean.getType();
            if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> oldDetails = dataBean.getDetail();
                if (oldDetails.size() < 10) {
                    continue;
                }
                for (int j = 0; j < oldDetails.size(); j++) {
                    if (oldDetails.size() >= 10 && type == 4) {
                        BookCityEntity.DataBean data = new BookCityEntity.DataBean();
                        if (j == 0) {
                            data.setLabel(dataBean.getLabel());
                        }
                        data.setType(7);
                        // subList(j, j + 1) gives each new row a one-item view of the old row's
                        // detail list.
                        data.setDetail(oldDetails.subList(j, j + 1));
                        list.add(data);
                    }
                }
                // The original type-4 row is removed after its details have been appended. The
                // next row moves into index i, so i and the bound step back to visit it.
                list.remove(i--);
                size--;
            }
        }
    }

    /**
     * p层请求结束的回调
     */
    @Override
    public void onRequestComplete() {
        // Uses the same guard as showBookCity, so when both run for one request the refresh is
        // finished only once.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void startBanner() {
        // Cleared first so a reload does not append to the previous banner's URLs. Each image path
        // gets IMAGE_BASE_URL in front of it.
        bannerImageUrls.clear();
        for (BookCityEntity.DataBean.DetailBean detailBean : bannerDetails) {
            bannerImageUrls.add(ApiConfig.IMAGE_BASE_URL + detailBean.getImage());
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerImageUrls);
        banner.setBannerAnimation(Transformer.Default);
        // While auto-play is on, pages turn every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).setOnBannerListener(this::onBannerClick).start();
    }

    public void onBannerClick(int position) {
        Analytics.getInstance(getActivity()).logEvent("book_city_to_book_detail", "精选_banner");
        Map<String, String> map = new HashMap<>();
        // position indexes bannerDetails, which is in the same order as the image URLs built in
        // startBanner.
        map.put("BookName", bannerDetails.get(position).getName());
        map.put("BookFrom", "精选_banner");
        Analytics.getInstance(getActivity()).logEventWithParams("to_book_detail_new", map);

        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bannerDetails.get(position).getId());
        intent.putExtra("book_from", "精选_banner");
        startActivity(intent);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Rereads sp_sex for the URL on every call, so a changed setting is used for this request.
        bookCityPresenter.loadData(false, String.format(cardUrlFormat, "" + SpUtils.getInt(getActivity(), "sp_sex", 1), "1"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmnet_chocicenss_layout;
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        scrollDistance = 0;
    }

    /**
     * EventBus delivers this on the main thread, where the view updates made by the refresh have
     * to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SexChangeEvent event) {
        onRefresh(smartRefreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bookCityPresenter.detach();
        bookCityAdapter.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics page tracking follows the pager's visibility hint, keyed by this class's full
        // name, instead of following the fragment lifecycle.
        if (isVisibleToUser) {
            Analytics.getInstance(BaseApplication.getAppContext()).trackPageStart(getClass().getName());
        } else {
            Analytics.getInstance(BaseApplication.getAppContext()).trackPageEnd(getClass().getName());
        }
    }
}
