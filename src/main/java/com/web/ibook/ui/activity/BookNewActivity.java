/*
 * Shows the server's list of new books as a paged list with pull-to-refresh, load-more and a
 * back-to-top button. initData sets up the back and search clicks, refresh and load-more
 * listeners, item clicks, the retry view and a scroll listener, then requests page 1. loadBooks
 * sends the page as a string, and its callback either replaces the adapter's items (page 1) or
 * appends them (later pages), switching the loading and error overlays. The page field is shared
 * by the listeners and the callback, and totalDy is shared by the scroll listener and
 * onBackTopClick.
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
 * 新书页面
 */

public class BookNewActivity extends BaseActivity {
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
     * Only attached to the RecyclerView when page 1 returns at least one book; until then the list
     * has no adapter.
     */
    private BookListAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. Page 1 replaces the list and higher pages
     * append to it. initData and onRefresh reset it to 1, and onLoadMore raises it first; a failed
     * load-more lowers it again.
     */
    private int page;
    /**
     * Sum of every vertical scroll delta, used in place of the list's real offset; onBackTopClick
     * is the only place that resets it.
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
        // Only the back and search icons get click handlers here; the title text itself is not
        // clickable.
        title.setText(R.string.new_book);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookNewActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Both gestures go through loadBooks; the page field set before the call decides whether
        // results replace or append.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new BookListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BookItemDecoration(this));
        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });
        // Retry starts a refresh through the refresh layout, which ends in onRefresh and a fresh
        // page 1.
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onNetErrorRetry);

        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Measured once per listener; the button appears only after scrolling past 1.5 times
            // this height.
            private int screenHeight = ScreenUtils.getScreenHeight(BookNewActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Scrolling down (dy > 0) always hides the button, whatever totalDy is.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Example: screen height 2000 gives a threshold of 3000; at totalDy 3200 a scroll
                // up shows the button, and at 3000 or less it is hidden.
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
        // Must be set before loadBooks, which reads the field to choose the overlays and how to
        // apply the result.
        page = 1;
        loadBooks(page + "");
    }

    /**
     * Both analytics events and the detail intent carry the same source label for this screen,
     * along with the book's name and id.
     */
    private void onItemClick(View view, int position) {
        BookList.BookSummary book = adapter.getItem(position);
        Analytics.getInstance(this).logEvent("book_city_to_book_detail", "新书");
        Map<String, String> map = new HashMap<String, String>();
        map.put("BookName", book.getName());
        map.put("BookFrom", "新书");
        Analytics.getInstance(this).logEventWithParams("to_book_detail_new", map);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", book.getId());
        intent.putExtra("book_from", "新书");
        startActivity(intent);
    }

    /**
     * Refreshing restarts paging; the page-1 result clears the adapter before setting the new
     * items.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadBooks(page + "");
        // The pull header closes straight away, and the loading overlay that page 1 shows covers
        // the wait.
        refreshLayout.finishRefresh();
    }

    private void onNetErrorRetry(View view) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Example: with page 1 loaded, page becomes 2 and "2" is requested; a failed request brings it
     * back to 1 in onFailure.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadBooks(page + "");
    }

    /**
     * totalDy goes back to 0 to match the jump to the first item, so the button stays hidden until
     * the user scrolls far enough again.
     */
    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        totalDy = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The request uses the string argument, while the overlay choice and the replace-or-append
     * choice read the field; callers pass the field's value, so the two agree.
     */
    private void loadBooks(String page) {
        // Later pages skip the full-screen loading overlay so the rows already loaded stay
        // visible.
        if (this.page == 1) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            rlNetErrorView.setVisibility(View.GONE);
        } else {
            loadingRootLayout.setVisibility(View.GONE);
            rlNetErrorView.setVisibility(View.GONE);
        }
        // The callbacks change views, so they rely on applySchedulers to return results on the
        // main thread.
        ApiClient.getInstance().create(BookApi.class).getNewList(page)
                 .compose(RxSchedulers.getInstance().applySchedulers())
                 .subscribe(new ApiCallback() {
                     @Override
                     protected void onSuccess(Object o) {
                         showBooks((BookList) o);
                     }

                     @Override
                     protected void onFailure(String msg) {
                         // A failed load-more gives its page back, so the next one asks for it again.
                         if (BookNewActivity.this.page > 1) {
                             BookNewActivity.this.page--;
                         }
                         loadingRootLayout.setVisibility(View.GONE);
                         rlNetErrorView.setVisibility(View.VISIBLE);
                     }

                     protected void showBooks(final BookList bookList) {
                         // Any code other than 0 is shown with the same error view as a failed
                         // request.
                         if (bookList.getCode() == 0) {
                             final List<BookList.BookSummary> bookSummaries = bookList.getData();
                             // With no books in the response the adapter keeps its current
                             // contents; only the overlays change.
                             if (!(bookSummaries == null || bookSummaries.isEmpty())) {
                                 if (BookNewActivity.this.page == 1) {
                                     adapter.clear();
                                     adapter.setItems(bookSummaries);
                                     if (recyclerView != null) {
                                         // Page 1 sets the adapter on the list again after
                                         // replacing its items.
                                         recyclerView.setAdapter(adapter);
                                     }
                                 } else {
                                     // Later pages extend the existing items and then redraw the
                                     // whole list.
                                     adapter.addItems(bookSummaries);
                                     adapter.notifyDataSetChanged();
                                 }
                             }
                             loadingRootLayout.setVisibility(View.GONE);
                             rlNetErrorView.setVisibility(View.GONE);
                         } else {
                             loadingRootLayout.setVisibility(View.GONE);
                             rlNetErrorView.setVisibility(View.VISIBLE);
                         }
                         // Called after every result handled here, so the load-more footer closes
                         // on both success and error codes.
                         if (smartRefreshLayout != null) {
                             smartRefreshLayout.finishLoadMore();
                         }
                     }
                 });
    }
}
