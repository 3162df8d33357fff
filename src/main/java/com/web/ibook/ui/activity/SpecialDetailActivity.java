/*
 * Shows one special topic: a header with banner, description and background colour, followed by
 * the topic's book list, all filled from a single getSpecial request keyed by the id read from the
 * launching intent. initParams supplies specialId and title, initToolbar shows the title, and
 * initData wires the refresh layout, list, header and back-to-top button before issuing the first
 * load. loadBookList empties the shared bookList, shows the loading view and replaces any earlier
 * request with a new callback. On success that callback fills the list and header; otherwise it
 * shows the error view. Pull-to-refresh and the error view's retry both lead back to loadBookList,
 * while load-more only closes its indicator.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.ui.adapter.SpecialDetailAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.widget.BookItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialDetailActivity extends BaseActivity {

    @BindView(R.id.special_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.special_smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rl_net_error_view)
    RelativeLayout rlNetErrorView;

    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;

    @BindView(R.id.back_top)
    ImageView backTopImageView;

    private SpecialDetailAdapter adapter;
    /**
     * List passed to the adapter in initData; loadBookList clears it and the success callback
     * appends the topic's books, each change followed by notifyDataSetChanged.
     */
    private List<SpecialEntity.DataBean.DetailBean> bookList = new ArrayList<>();
    private String specialId;
    /**
     * Replaced by the intent extra in initParams, which yields null when that extra is absent.
     */
    private String title = "";
    /**
     * Running sum of vertical scroll deltas in pixels, compared against 1.5 screen heights to
     * decide whether the back-to-top button may appear; onBackTopClick resets it to 0.
     */
    private int scrollOffset;

    /**
     * The latest special request. A reload and onDestroy cancel it, so its answer neither fills the
     * list twice nor reaches a gone screen.
     */
    private ApiCallback<SpecialEntity> specialCallback;

    private ImageView bannerImageView;
    private TextView briefTextView;
    private View briefLineView;

    @Override
    public void initToolbar() {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports android.R.id.home, so tapping it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        // Refresh reloads the whole topic; load-more has nothing further to fetch because one
        // request returns every book.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new SpecialDetailAdapter(bookList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing between rows is 8dp, converted to pixels by SpUtils.dp2px.
        recyclerView.addItemDecoration(new BookItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.line_divider_transparent),
                SpUtils.dp2px(8.0F)));

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                // Records two analytics events tagged with the same source label that is later
                // sent as book_from, then opens BookDetailActivity with the tapped book's id.
                SpecialEntity.DataBean.DetailBean bookBean = adapter.getItem(position);
                Map<String, String> params = new HashMap<>();
                params.put("BookName", bookBean.getName());
                params.put("BookFrom", "专题");
                Analytics.getInstance(SpecialDetailActivity.this).onEventMap("to_book_detail_new", params);
                Analytics.getInstance(SpecialDetailActivity.this).onEventValue("book_city_to_book_detail", "专题");
                Intent intent = new Intent(SpecialDetailActivity.this, BookDetailActivity.class);
                intent.putExtra("book_id", bookBean.getId());
                intent.putExtra("book_from", "专题");
                startActivity(intent);
            }
        });
        // The retry text inside the error view calls autoRefresh, which reaches onRefresh and so
        // reloads the list.
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(v -> onNetErrorClick(v));

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    // Read once when the listener is created, so the threshold does not follow
                    // later screen-size changes.
                    private int screenHeight = ScreenUtils.getScreenHeight(SpecialDetailActivity.this);

                    // Back-to-top button shows only while scrolling up beyond 1.5 screen heights
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollOffset += dy;
                        // Any downward scroll (dy > 0) hides the button at once.
                        if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                            backTopImageView.setVisibility(View.GONE);
                        }
                        // Example with a 2000 px screen: the threshold is 3000; scrolling down to
                        // 3200 keeps the button hidden, an upward step of dy = -50 leaves 3150 and
                        // shows it, and going back below 3000 hides it again.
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
        backTopImageView.setOnClickListener(this::onBackTopClick);

        // Must run after the adapter is created, since the header is added to it.
        initHeaderView();

        loadBookList();
    }

    private void onNetErrorClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    private void initHeaderView() {
        // Inflated without a parent; addHeaderView attaches it above the book rows.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_header_special, null);
        bannerImageView = viewGroup.findViewById(R.id.special_banner);
        briefTextView = viewGroup.findViewById(R.id.special_brief);
        briefLineView = viewGroup.findViewById(R.id.special_brief_line);
        adapter.addHeaderView(viewGroup);
    }

    public void onBackTopClick(View view) {
        // Jumps to the top without animation; the offset is reset so later scroll deltas are
        // counted from the top again.
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_detail_layout;
    }

    @Override
    public void initParams() {
        // The keys are read exactly as "specail_id" and "specail_title"; a caller using any other
        // spelling gets null for both.
        specialId = getIntent().getStringExtra("specail_id");
        title = getIntent().getStringExtra("specail_title");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (specialCallback != null) {
            specialCallback.cancel();
        }
    }

    public void onLoadMore(final RefreshLayout refreshlayout) {
        // Closes the load-more indicator without requesting anything.
        refreshlayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshlayout) {
        // loadBookList only starts an asynchronous request, so the indicator closes here before
        // data arrives; onSuccess also calls finishRefresh.
        loadBookList();
        refreshlayout.finishRefresh();
    }

    private void loadBookList() {
        // Clearing first means a reload shows an empty list under the loading view and the new
        // books are not appended after the old ones.
        bookList.clear();
        adapter.notifyDataSetChanged();
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        // A still-pending earlier request is cancelled so its answer cannot add a second copy of
        // the books.
        if (specialCallback != null) {
            specialCallback.cancel();
        }
        // The new callback is stored in specialCallback within the same expression, so the next
        // reload or onDestroy can cancel it.
        ApiClient.getInstance().create(BookApi.class)
                .getSpecial(specialId)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(specialCallback = new ApiCallback<SpecialEntity>() {
                    @Override
                    protected void onSuccess(SpecialEntity entity) {
                        // Only code 0 counts as success; any other code shows the error view even
                        // though the request itself completed.
                        if (entity.getCode() == 0) {
                            SpecialEntity.DataBean data = entity.getData();
                            if (data != null) {

                                bookList.addAll(data.getBook_list());

                                // The adapter is first attached only when data arrives, and again
                                // on every reload.
                                if (recyclerView != null) {
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.ic_h_loading);
                                requestOptions.error(R.mipmap.ic_load_error);
                                // The banner URL is IMAGE_BASE_URL joined with the relative path
                                // from the response; the placeholder shows while loading and the
                                // error image if the load fails.
                                Glide.with(SpecialDetailActivity.this)
                                        .load(ApiConfig.IMAGE_BASE_URL + data.getBanner())
                                        .apply(requestOptions)
                                        .into(bannerImageView);

                                // When the description is null the text view keeps whatever it
                                // showed before.
                                if (data.getDescription() != null)
                                    briefTextView.setText(data.getDescription());

                                // Color.parseColor reads strings such as "#RRGGBB"; the same
                                // colour fills the refresh area and the line under the
                                // description.
                                if (data.getBgcolor() != null) {
                                    smartRefreshLayout.setBackgroundColor(Color.parseColor(data.getBgcolor()));
                                    briefLineView.setBackgroundColor(Color.parseColor(data.getBgcolor()));
                                }
                            }

                            // With code 0 but null data, both status views are still hidden,
                            // leaving an empty list under the header.
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.GONE);
                        } else {
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.VISIBLE);
                        }
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A transport failure swaps the loading view for the error view, whose
                        // retry text starts a new load.
                        loadingRootLayout.setVisibility(View.GONE);
                        rlNetErrorView.setVisibility(View.VISIBLE);
                    }

                });
    }
}
