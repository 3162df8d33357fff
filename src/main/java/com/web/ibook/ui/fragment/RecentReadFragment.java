/*
 * Shows the user's reading history from ReadRecordManager in a list, or an empty view when there
 * is none. loadRecords is the one path that reads the records, switches between the list and the
 * empty view, and refills the adapter. It runs when the page starts, on pull-to-refresh, and after
 * a deletion that leaves rows behind. The click handlers share the records field and index it by
 * adapter position, so it must stay in the same order as the adapter's items. A scroll listener
 * keeps a running scroll offset that decides when the back-to-top button shows.
 */
package com.web.ibook.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.manager.ReadRecordManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.adapter.ReadRecordAdapter;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.BookItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentReadFragment extends BaseFragment {

    @BindView(R.id.ReadingRecord_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ReadingRecord_SmartRefreshLayout)
    SmartRefreshLayout bookSmartRefreshLayout;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;
    private ReadRecordAdapter adapter = null;
    /**
     * Holds the last list read by loadRecords and stays null until the first load. Clicks index
     * into it, which works because the adapter is filled from this same list.
     */
    private List<BookRecordBean> records;
    /**
     * Holds the running sum of vertical scroll deltas, in pixels, since the list was last reset to
     * the top. Only the scroll listener and onBackTopClick change it.
     */
    private int scrollDistance;

    @Override
    protected void initViews() {
        bookSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        bookSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        emptyRootLayout.findViewById(R.id.tv_empty_data).setOnClickListener(this::onEmptyViewClick);

        adapter = new ReadRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new BookItemDecoration(getContext()));

        adapter.setOnItemClickListener(this::onItemClick);

        adapter.setOnItemLongClickListener(this::onItemLongClick);

        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created. The threshold below is 1.5 times this width,
            // for example 1620 px on a 1080 px wide screen.
            private int screenWidth = ScreenUtils.getScreenWidth(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
                // Any downward scroll hides the button at once.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Past the threshold, the button reappears only on an upward scroll (dy < 0). At
                // or below the threshold, it stays hidden whichever way the list moves.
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
        //没有阅读记录，打开书城推荐
        openBookCityTab();

    }

    private void onItemClick(View view, int position) {
        Analytics.getInstance(getContext()).logEvent("book_city_to_book_detail", "书架-历史记录");
        // position is the adapter position and maps straight to records, because loadRecords fills
        // the adapter with that list in the same order.
        BookRecordBean bookRecordBean = records.get(position);

        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookRecordBean.getBookName());
        map.put("BookFrom", "书架-历史记录");
        Analytics.getInstance(getContext()).logEventWithParams("to_book_detail", map);

        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookRecordBean.getBookId());
        intent.putExtra("book_from", "历史记录");
        startActivity(intent);
    }

    /**
     * Asks for confirmation before deleting the record at position. Returns true in every case, so
     * the long press counts as handled even when the record is null and no dialog appears.
     */
    private boolean onItemLongClick(View view, int position) {
        final BookRecordBean bookRecordBean = records.get(position);
        if (bookRecordBean != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(bookRecordBean.getBookName());
            builder.setMessage(R.string.delete_book);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The record is looked up again when OK is pressed. It is then removed from
                    // the in-memory list and, by its book id, from storage.
                    BookRecordBean record = records.get(position);
                    records.remove(record);
                    ReadRecordManager.getInstance().deleteRecord(record.getBookId());
                    // When the last record is gone, the empty view is shown directly. Otherwise
                    // the records are reloaded from the manager, so the list and the adapter match
                    // storage again.
                    if (records != null && records.size() == 0) {
                        emptyRootLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        loadRecords();
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        return true;
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // Resets the offset so the threshold check counts from the top again; otherwise a large
        // stale offset could bring the button back on the next small upward scroll.
        scrollDistance = 0;
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Records are all loaded in one read, so there is never more to load and the footer is
        // closed straight away.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // loadRecords takes the manager's records as a direct return value, so the refresh can be
        // finished as soon as it returns.
        loadRecords();
        refreshLayout.finishRefresh();
    }

    /**
     * Switches MainActivity's pager to page index 1. Hosted elsewhere (ReadingRecordActivity), it
     * opens MainActivity on that tab through showTab.
     */
    private void openBookCityTab() {
        if (!(getActivity() instanceof MainActivity)) {
            // Returning here means the MainActivity cast below runs only when the host really is
            // MainActivity.
            startActivity(new Intent(getActivity(), MainActivity.class).putExtra("showTab", 1));
            return;
        }
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setNavigator(new MainActivity.PageNavigator() {
            @Override
            public void gotoFragment(ViewPager viewPager) {
                viewPager.setCurrentItem(1);
            }
        });
        mainActivity.navigate();
    }

    private void loadRecords() {
        records = ReadRecordManager.getInstance().getRecords();

        // A null result and an empty result both fall through to the empty view.
        if (records != null && records.size() != 0) {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Clearing and then adding replaces the rows instead of appending them to the previous
            // load. The adapter is also set on the RecyclerView again on every load.
            adapter.clear();
            adapter.addAll(records);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            if (bookSmartRefreshLayout != null) {
                bookSmartRefreshLayout.finishLoadMore();
            }
        } else {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStart() {
        // Reloads every time the page starts, so deletions or new reading records show up when the
        // user comes back.
        loadRecords();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_read_layout;
    }
}
