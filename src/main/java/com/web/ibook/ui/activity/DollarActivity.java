/*
 * Shows the user's cash records and the cash balance, with links to withdraw and to the task tab.
 * initData builds the list once from CashDao: a null or empty result shows the empty-state panel,
 * otherwise a RecyclerView is filled. onResume reloads only the balance, so it refreshes every
 * time the screen is shown again, while the list stays as first loaded.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.ui.adapter.CoinAdapter;
import com.web.ibook.widget.BookItemDecoration;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.SlideRecyclerView;

import java.math.BigDecimal;
import java.util.List;

public class DollarActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.dollor_textView)
    LanguageTextView dollorTextView;
    @BindView(R.id.withdraw_textView)
    LanguageTextView withdrawTextView;
    @BindView(R.id.money_recyclerView)
    SlideRecyclerView recyclerView;
    /**
     * Created only when records is non-empty; when records is empty it stays null.
     */
    private CoinAdapter adapter;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    private List<CashRecord> records;
    private double balance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dollor_layout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        initViews();
    }

    private void onBackClicked(View view){
        finish();
    }


    private void initViews() {
        back.setOnClickListener(this::onBackClicked);
        withdrawTextView.setOnClickListener(this::onWithdrawClicked);
        records = CashDao.getInstance().getAll();
        // The empty panel's three text views are looked up inside emptyRootLayout and given this
        // screen's texts; the third one becomes a link to the task tab.
        TextView warnTxt = emptyRootLayout.findViewById(R.id.tv_empty_title);
        TextView tipTxt = emptyRootLayout.findViewById(R.id.tv_empty_go);
        TextView taskTxt = emptyRootLayout.findViewById(R.id.tv_empty_data);
        warnTxt.setText(R.string.no_money_title);
        tipTxt.setText(R.string.no_record_tip);
        taskTxt.setText(R.string.go_city);
        taskTxt.setOnClickListener(this::onTaskClicked);
        // A null and an empty list are treated the same. The panel is shown and the list hidden.
        // Otherwise the panel is hidden and the adapter is set up with type 3.
        if (records != null && records.size() != 0) {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CoinAdapter(this, R.layout.item_coin_layout, records);
            adapter.setType(3);
            recyclerView.setAdapter(adapter);
            recyclerView.addDivider(new BookItemDecoration(this));
        } else {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void onWithdrawClicked(View view) {
        Analytics.getInstance(this).logEvent("click_withdraw", "我的现金");
        startActivity(new Intent(this, WithDrawActivity.class));
    }

    private void onTaskClicked(View view) {
        openTaskCenter();
    }

    /**
     * Opens MainActivity with the extra showTab set to 2 and logs the tap first.
     */
    private void openTaskCenter() {
        Analytics.getInstance(this).logEvent("click_task", "我的现金");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showTab", 2);
        startActivity(intent);
    }

    /**
     * The balance is re-read on every resume, for example after returning from WithDrawActivity,
     * so the amount shown does not go stale.
     */
    @Override
    protected void onResume() {
        super.onResume();
        balance = CashDao.getInstance().getBalance();
        if (balance == 0) {
            dollorTextView.setText("0 元");
        } else {
            // A zero balance shows as "0 元". Other values are rounded half-up to three decimals,
            // so 1.23456 becomes 1.235.
            double result = new BigDecimal(balance).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            dollorTextView.setText(result + " 元");
        }
    }
}
