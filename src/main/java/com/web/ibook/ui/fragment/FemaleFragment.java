/*
 * Shows the book-city page for the female channel: a banner built from the first block, a list of
 * blocks below it, pull-to-refresh and a back-to-top button. initViews creates the presenter,
 * requests the page and builds the list. The result comes back through showBookCity, which
 * rebuilds the header, splits long blocks and refills the dataBeans list that the adapter reads.
 * Refresh, retry after an error and a sex change event all send the same request again. A scroll
 * listener keeps a running distance that decides when the back-to-top button shows.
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
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.SexChangeEvent;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.view.BookCityView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FemaleFragment extends BaseBookCityFragment implements BookCityView {

    @BindView(R.id.femaleFragment_RecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.femaleFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;

    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;

    @BindView(R.id.femaleFragment_back_top)
    ImageView backTopImageView; // 返回顶部

    /**
     * Full image URLs for the banner, rebuilt in initBanner in the same order as bannerDetails, so
     * one banner position indexes both lists.
     */
    private List<String> bannerImageUrls = new ArrayList<>();
    private Banner banner;
    /**
     * Details of the first block; they supply the banner images and, by position, the book that
     * onBannerClick opens.
     */
    private List<BookCityEntity.DataBean.DetailBean> bannerDetails;
    /**
     * This same list object is handed to BookCityAdapter, so showBookCity changes it in place and
     * then notifies the adapter.
     */
    private List<BookCityEntity.DataBean> dataBeans = new ArrayList<>();
    private BookCityAdapter bookCityAdapter;
    private BookCityPresenter bookCityPresenter;
    private int scrollDistance; // 滚动距离

    @Override
    public int getLayoutId() {
        return R.layout.fragment_female_layout;
    }

    @Override
    protected void initViews() {
        // The presenter gets the error and loading views and reports back through the BookCityView
        // methods this fragment implements.
        bookCityPresenter = new BookCityPresenter(this, errorRootLayout, loadingRootLayout);
        // This runs before initRecyclerView creates bookCityAdapter, which showBookCity needs. The result
        // must therefore be delivered after this method returns.
        bookCityPresenter.loadData(false, String.format(cardUrlFormat, "1", "0"));
        initRecyclerView();
    }

    @Override
    public void showBookCity(List<BookCityEntity.DataBean> data) {
        // The indicator is only closed while a pull-to-refresh is running, so an initial load
        // leaves it alone.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        // The header is reset to a single empty Space on every result, so repeated loads do not
        // stack banners.
        LinearLayout headerLayout = bookCityAdapter.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout.addView(new Space(getActivity())); // 加入一个空布局
        }
        // data must hold at least one block here, and splitLongBlocks below needs at least two.
        BookCityEntity.DataBean firstBean = data.get(0); // 第一个区块如果是轮播，即是轮播数据
        banner = createBanner(firstBean.getType());
        bannerDetails = firstBean.getDetail();
        if (banner != null) {
            initBanner();
            bookCityAdapter.addHeaderView(banner);
        }
        // These are the same listeners initRecyclerView already set; they are set again on every
        // result.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        dataBeans.clear();
        // splitLongBlocks changes the passed list itself, so dataBeans receives the split version.
        splitLongBlocks(data);
        dataBeans.addAll(data);
        bookCityAdapter.notifyDataSetChanged();
    }

    // 拆分长区块：拆分成小区块
    private void splitLongBlocks(List<BookCityEntity.DataBean> data) {
        // A type-8 block is inserted at index 2, which throws if data has fewer than two entries.
        BookCityEntity.DataBean dataBean = new BookCityEntity.DataBean();
        dataBean.setType(8);
        data.add(2, dataBean);

        int size = data.size();
        for (int i = 0; i < size; i++) {
            BookCityEntity.DataBean block = data.get(i);
            int type = block.getType();
            // Example: [A, B, L], where L is type 4 with 12 details, first becomes [A, B, type 8,
            // L]. L is then replaced by 12 type-7 blocks added at the end of the list, and only
            // the first of them carries L's label. Blocks that stood after L therefore end up
            // before its pieces.
            if (type == 4) { // 长区块
                List<BookCityEntity.DataBean.DetailBean> detail = block.getDetail();
                // Blocks with fewer than 10 details are left as they are.
                if (detail.size() < 10)
                    continue;
                for (int j = 0; j < detail.size(); j++) {
                    if (detail.size() >= 10 && type == 4) {
                        BookCityEntity.DataBean dataBean2 = new BookCityEntity.DataBean();
                        if (j == 0)
                            dataBean2.setLabel(block.getLabel());
                        dataBean2.setType(7);
                        // Each new block holds a one-item subList view of the original detail list
                        // rather than a copy.
                        dataBean2.setDetail(detail.subList(j, j + 1));
                        data.add(dataBean2);
                    }
                }
                // Stepping i back re-examines the block that moves into this slot. Lowering size
                // keeps the loop away from the type-7 blocks appended at the end.
                data.remove(i--); // 删除长区块
                size--;
            }
        }
    }

    @Override
    public void onRequestComplete() {
        // This only ends a running refresh and leaves the list as it is.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 初始化Banner轮播图
     */
    private void initBanner() {
        bannerImageUrls.clear();
        for (BookCityEntity.DataBean.DetailBean detail : bannerDetails) {
            // Each URL is the configured image base followed by the detail's image path.
            bannerImageUrls.add(ApiConfig.IMAGE_BASE_URL + detail.getImage());
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerImageUrls);
        banner.setBannerAnimation(Transformer.Default); // 设置轮播动画
        // 3000 ms between slides.
        banner.setDelayTime(3000); // 设置轮播时间
        banner.isAutoPlay(true); // 设置自动轮播
        banner.setIndicatorGravity(6) // 设置轮播要显示的位置
                .setOnBannerListener(this::onBannerClick)
                .start();
    }

    public void onBannerClick(int position) {
        Analytics.getInstance(getActivity()).logEvent("book_city_to_book_detail", "女频_banner");
        Map<String, String> umeng = new HashMap<>();
        // The banner supplies position, which indexes bannerDetails; initBanner built the image
        // list from the same entries in the same order.
        umeng.put("BookName", bannerDetails.get(position).getName());
        umeng.put("BookFrom", "女频_banner");
        Analytics.getInstance(getActivity()).logEventWithParams("to_book_detail_new", umeng);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bannerDetails.get(position).getId());
        intent.putExtra("book_from", "女频_banner");
        startActivity(intent);
    }

    private void initRecyclerView() {
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps a reference to dataBeans, which is empty at this point and filled
        // later by showBookCity.
        bookCityAdapter = new BookCityAdapter(getActivity(), dataBeans, "女频");
        recyclerView.setAdapter(bookCityAdapter);

        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onRetryClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity()); // 屏幕高度

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 返回顶部导航按钮
                scrollDistance += dy; // 滚动距离
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) { // 向下滚动
                    backTopImageView.setVisibility(View.GONE);
                }
                // The button only appears on an upward scroll while the running distance is over
                // 1.5 screen heights, and any downward scroll hides it.
                if (screenHeight * 1.5 < scrollDistance) { // 超过指定距离
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) { // 向上滚动
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else if (backTopImageView.getVisibility() == View.VISIBLE) { // 小于指定距离
                    backTopImageView.setVisibility(View.GONE);
                }
            }
        });

        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // The counter is reset so that the threshold check starts again from the top of the list.
        scrollDistance = 0;
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing is fetched for the next page, so the load-more indicator closes at once.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Sends the same request as initViews; showBookCity and onRequestComplete close the
        // refresh indicator.
        bookCityPresenter.loadData(false, String.format(cardUrlFormat, "1", "0"));
    }

    // 性别改变刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SexChangeEvent event) {
        // Runs on the main thread and reloads the page the same way a pull-to-refresh does.
        onRefresh(smartRefreshLayout);
        LogUtils.debug("", "onSexChangeRefreshDate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bookCityPresenter and bookCityAdapter are only set in initViews, so this expects the
        // view to have been built.
        bookCityPresenter.detach();
        bookCityAdapter.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page start and end are logged under the class name as the fragment becomes visible or
        // hidden.
        if (isVisibleToUser) { // 显示
            Analytics.getInstance(BaseApplication.getAppContext()).onPageStart(getClass().getName());
        } else { // 隐藏
            Analytics.getInstance(BaseApplication.getAppContext()).onPageEnd(getClass().getName());
        }
    }
}
