/*
 * Shows the book ranking from the server as a single, unpaged list with pull-to-refresh and a
 * back-to-top button. initData sets up the toolbar clicks, listeners, item clicks, the retry view
 * and a scroll listener, then calls loadBooks. Each loadBooks call shows the loading overlay,
 * fetches the whole ranking, and replaces the adapter's items when the response holds books.
 * Load-more fetches nothing and only closes its footer, so the list is never extended.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.BookItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜页面
 */

public class BookRankActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.book_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.book_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout rlNetErrorView;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;

    /**
     * Attached to the RecyclerView only once a response with books arrives.
     */
    private BookListAdapter adapter;
    /**
     * Accumulated vertical scroll since opening or since the last back-to-top click; the scroll
     * listener compares it to 1.5 screen heights.
     */
    private int totalDy;

    @Override
    public void initParams() {
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initData() {
        // This screen sets its title from a literal string, not from a string resource.
        title.setText("排行榜");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookRankActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookRankActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new BookListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BookItemDecoration(this));
        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onNetErrorRetry);
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Read once; the back-to-top threshold is 1.5 times this height.
            private int screenHeight = ScreenUtils.getScreenHeight(BookRankActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Any downward scroll hides the button, so it shows only while the user scrolls
                // back up past the threshold.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Example: on a 1600 px screen the threshold is 2400; at totalDy 2500 an upward
                // scroll shows the button, and at 2400 or below it is hidden.
                if (screenHeight * 1.5d < totalDy) {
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
        loadBooks();
    }

    /**
     * Logs the detail-with-parameters event before the plain event, then opens the detail screen
     * with the book id and this screen's source label.
     */
    private void onItemClick(View view, int position) {
        BookList.BookSummary book = adapter.getItem(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("BookName", book.getName());
        map.put("BookFrom", "排行榜");
        Analytics.getInstance(this).logEventWithParams("to_book_detail_new", map);
        Analytics.getInstance(this).logEvent("book_city_to_book_detail", "排行榜");
        // 跳转
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", book.getId());
        intent.putExtra("book_from", "排行榜");
        startActivity(intent);
    }

    /**
     * There is no page here, so a refresh simply fetches the whole ranking again and replaces the
     * list.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        loadBooks();
        // Closes the pull header at once; showBooks calls finishRefresh again once the response is
        // handled.
        refreshLayout.finishRefresh();
    }

    private void onNetErrorRetry(View view) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * The ranking arrives in one response, so load-more only closes the footer without making a
     * request.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        totalDy = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every call covers the list with the loading overlay, because each load replaces the whole
     * ranking.
     */
    private void loadBooks() {
        loadingRootLayout.setVisibility(View.VISIBLE);
        rlNetErrorView.setVisibility(View.GONE);
        ApiClient.getInstance().create(BookApi.class).getRanking()
                 .compose(RxSchedulers.getInstance().applySchedulers())
                 .subscribe(new ApiCallback() {
                     @Override
                     protected void onSuccess(Object o) {
                         showBooks((BookList) o);
                     }

                     @Override
                     protected void onFailure(String msg) {
                         loadingRootLayout.setVisibility(View.GONE);
                         rlNetErrorView.setVisibility(View.VISIBLE);
                     }

                     protected void showBooks(final BookList bookList) {
                         // Code 0 is success; any other code shows the error view, the same as a
                         // network failure.
                         if (bookList.getCode() == 0) {
                             final List<BookList.BookSummary> bookSummaries = bookList.getData();
                             // An empty or null list leaves the current ranking in place while the
                             // overlays are cleared.
                             if (!(bookSummaries == null || bookSummaries.isEmpty())) {
                                 adapter.clear();
                                 adapter.setItems(bookSummaries);
                                 if (recyclerView != null) {
                                     recyclerView.setAdapter(adapter);
                                 }
                             }
                             loadingRootLayout.setVisibility(View.GONE);
                             rlNetErrorView.setVisibility(View.GONE);
                         } else {
                             loadingRootLayout.setVisibility(View.GONE);
                             rlNetErrorView.setVisibility(View.VISIBLE);
                         }
                         // Ends the refresh state after every response handled here, covering
                         // retries started through autoRefresh.
                         if (smartRefreshLayout != null) {
                             smartRefreshLayout.finishRefresh();
                         }
                     }
                 });

    }
}
