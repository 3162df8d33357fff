/*
 * Lists the coin records stored in the local database, fifty per page. Pull-to-refresh reloads the
 * first page and load-more appends the next. pageIndex is shared by initData, onRefresh,
 * onLoadMore and showCoins, and showCoins uses it to decide between replacing and appending. When
 * there are no records, an empty view is shown whose action starts MainActivity with a tab extra.
 * A scroll listener tracks the total offset to show or hide a back-to-top button.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.ui.adapter.CoinListAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.BookItemDecoration;

import java.util.List;

public class CoinDetailActivity extends BaseActivity {

    @BindView(R.id.coin_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;
    @BindView(R.id.coin_SmartRefreshLayout)
    SmartRefreshLayout coinSmartRefreshLayout;

    /**
     * Running sum of the vertical scroll deltas in pixels; it is reset to 0 when back-to-top is
     * pressed.
     */
    private int scrollOffset;
    private static int PAGE_SIZE = 50;
    /**
     * Page number passed to CoinDao.queryPage, starting at 0.
     */
    private int pageIndex;
    private CoinListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_detail_layout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's navigation icon arrives as android.R.id.home and closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

        // Refresh and load-more both go through showCoins, the same path the first page takes once
        // records exist.
        coinSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        coinSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        pageIndex = 0;
        List<CoinRecord> list = CoinDao.getInstance().queryPage(pageIndex,PAGE_SIZE);
        TextView tv_empty_title = emptyRootLayout.findViewById(R.id.tv_empty_title);
        TextView tv_empty_go = emptyRootLayout.findViewById(R.id.tv_empty_go);
        TextView tv_empty_data = emptyRootLayout.findViewById(R.id.tv_empty_data);
        tv_empty_title.setText(R.string.no_coin_title);
        tv_empty_go.setText(R.string.no_record_tip);
        tv_empty_data.setText(R.string.go_city);
        // Tapping the empty view's action text runs openTaskCenter.
        tv_empty_data.setOnClickListener(this::onEmptyViewClick);
        // A null list and an empty list both count as no records.
        // The adapter exists even with no records, so a later refresh or load-more has one to fill.
        adapter = new CoinListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BookItemDecoration(this));
        if(null == list || list.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            showCoins(list);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created; on a screen 1920 pixels high, the threshold
            // below is 2880 pixels.
            private int screenSize = ScreenUtils.getScreenHeight(CoinDetailActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // Any downward scroll hides the button, wherever the list is.
                if(backTopImageView.getVisibility() == View.VISIBLE && dy > 0){
                    backTopImageView.setVisibility(View.GONE);
                }
                // the back-to-top button only appears past 1.5 screens while scrolling up
                if(screenSize * 1.5 < scrollOffset){
                    if(backTopImageView.getVisibility() == View.GONE && dy < 0){
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(backTopImageView.getVisibility() == View.VISIBLE){
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);
    }

    private void onEmptyViewClick(View v) {
        openTaskCenter();
    }

    public void onBackTopClick(View v) {
        recyclerView.scrollToPosition(0);
        // The accumulated offset has to be zeroed by hand, since the jump reports no distance as a
        // scroll delta.
        scrollOffset = 0;
    }
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index advances even when the new page comes back empty; that page then adds nothing.
        pageIndex++;
        showCoins(CoinDao.getInstance().queryPage(pageIndex,PAGE_SIZE));
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        showCoins(CoinDao.getInstance().queryPage(pageIndex,PAGE_SIZE));
        // Only the refresh is finished here, because showCoins has already called finishLoadMore.
        refreshLayout.finishRefresh();
    }
    private void openTaskCenter() {
        Analytics.getInstance(this).logEvent("click_task","金币");
        Intent intent = new Intent(this, MainActivity.class);
        // Passes 2 under the "showTab" extra to MainActivity.
        intent.putExtra("showTab", 2);
        startActivity(intent);
    }
    private void showCoins(List<CoinRecord> list) {
        // Page 0 replaces the adapter's contents and reattaches it, which also serves a refresh;
        // any later page is appended and the list is redrawn.
        if(pageIndex == 0) {
            adapter.clear();
            adapter.setData(list);
            // A refresh after an empty first page swaps the empty view for the list.
            emptyRootLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            if(null != recyclerView) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        if(null != coinSmartRefreshLayout) {
            // Called on both paths, including the first load from initData.
            coinSmartRefreshLayout.finishLoadMore();
        }
    }
}
