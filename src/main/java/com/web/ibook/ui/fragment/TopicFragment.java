/*
 * Shows the topic list. initViews creates a BookCityPresenter that loads "/v1/special_list", and
 * showBookCity reshapes the result with prepareList before replacing the shared bookCityItems and
 * refreshing the adapter. Pull-to-refresh, the empty-view tap and a SexChangeEvent all reload the
 * same path, and load-more finishes at once. A scroll listener shows or hides a back-to-top button
 * based on the accumulated scrollOffset.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.SexChangeEvent;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.view.BookCityView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Topic list fed from "/v1/special_list" through BookCityPresenter. It shares bookCityItems,
 * adapter and scrollOffset with the base class.
 */
public class TopicFragment extends BaseBookCityFragment implements BookCityView {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.book_city_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.error_root_layout)
    RelativeLayout errorRootLayout;

    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;

    @BindView(R.id.toolbar_top_iv)
    ImageView backTopImageView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_layout;
    }

    @Override
    protected void initViews() {
        // The presenter receives the error and loading layouts to toggle. The first load passes
        // true, while refreshes pass false.
        presenter = new BookCityPresenter(this, errorRootLayout, loadingRootLayout);
        presenter.loadData(true, "/v1/special_list");
        setupViews();
    }

    private void setupViews() {
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps bookCityItems directly, so showBookCity updates it by mutating that
        // list and calling notifyDataSetChanged.
        adapter = new BookCityAdapter(getActivity(), bookCityItems, "专题");
        recyclerView.setAdapter(adapter);

        // autoRefresh fires the refresh listener, so this tap reloads through onRefresh.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onEmptyClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Read once when the listener is created.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollOffset is the running vertical scroll offset in pixels. Example: with a
                // 1920 px screen the button can appear once the offset passes 2880 and the user
                // scrolls up. Any downward scroll hides it.
                scrollOffset += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // 滑动超过一屏半后，向上滑动时显示回到顶部按钮
                if (screenHeight * 1.5 < scrollOffset) {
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
        backTopImageView.setOnClickListener(this::scrollToTop);
    }

    private void onEmptyClick(View v) {
        smartRefreshLayout.autoRefresh();
    }


    /**
     * scrollOffset is only a running sum of dy values, so it is reset here to match the jump to
     * the first item.
     */
    private void scrollToTop(View v) {
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    private void onRefresh(final RefreshLayout refreshLayout) {
        presenter.loadData(false, "/v1/special_list");
    }

    /**
     * No paging is done here; load-more just ends the loading state.
     */
    private void onLoadMore(final RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * Ends a running pull-to-refresh, then replaces the list contents. prepareList mutates the
     * list passed in, so the caller's list changes too.
     */
    @Override
    public void showBookCity(List<BookCityEntity.DataBean> items) {
        if(smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        bookCityItems.clear();
        prepareList(items);
        bookCityItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts a type-8 header at index 1, so items must hold at least one element. Type 0 becomes
     * 16. A type-4 item with 10 or more details is replaced by type-7 items appended at the end,
     * one per detail, each holding a one-element subList view of the original details; only the
     * first carries the label. Example: [A(type 4, 12 details), B] becomes [A, H, B] and then [H,
     * B, twelve type-7 items]. The appended items lie past size, so they are never revisited.
     */
    private void prepareList(List<BookCityEntity.DataBean> items) {
        BookCityEntity.DataBean headerViewItem = new BookCityEntity.DataBean();
        headerViewItem.setType(8);
        items.add(1, headerViewItem);
        int size = items.size();
        for(int i = 0; i < size; i++) {
            BookCityEntity.DataBean dataBean = items.get(i);
            int type = dataBean.getType();
            if(type == 0) {
                dataBean.setType(16);
            } else if(type == 4) {
                // 详情不少于10条时拆成单条条目追加到列表末尾
                List<BookCityEntity.DataBean.DetailBean> detailBeans = dataBean.getDetail();
                if(detailBeans.size() >= 10) {
                    for(int e = 0; e < detailBeans.size(); e++) {
                        if(detailBeans.size() >= 10 && type == 4) {
                            BookCityEntity.DataBean splitItem = new BookCityEntity.DataBean();
                            if(e == 0) {
                                splitItem.setLabel(dataBean.getLabel());
                            }
                            splitItem.setType(7);
                            splitItem.setDetail(detailBeans.subList(e, e + 1));
                            items.add(splitItem);
                        }
                    }
                    // The next item moves into index i, so it is visited next.
                    items.remove(i--);
                    size--;
                }
            }
        }
    }

    /**
     * Stops a running refresh without touching the list contents.
     */
    @Override
    public void onRequestComplete() {
        if(smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Delivered on the main thread; reloads the list through the same path as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(SexChangeEvent event) {
        onRefresh(smartRefreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
    }
}
