/*
 * Shows the coin total, its cash estimate and any remaining ad-free time, and lets the user spend
 * 30000 coins for one ad-free day. The free-day control either sends the user to the task tab or
 * asks FreeAdManager to do the exchange. That manager reports back through the ExchangeListener
 * methods at the end. myGold is re-read on every resume and after a successful exchange. The same
 * threshold picks both the control's label and what a tap does. freeAdManager is created in
 * initData and released in onDestroy.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.momo.free.R;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.listener.ExchangeListener;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.presenter.FreeAdManager;
import com.web.ibook.util.constant.StatKeys;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.NumberFormatUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.widget.LanguageTextView;

public class GoldActivity extends BaseActivity implements ExchangeListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mineGold_free_day_textView)
    LanguageTextView goldEarnGoldTextView;
    @BindView(R.id.mineGold_myGold_textView)
    LanguageTextView myGoldTextView;
    @BindView(R.id.mineGold_reflect_textView)
    LanguageTextView reflectTextView;
    @BindView(R.id.mineGold_goldDetail_TextView)
    LanguageTextView goldDetailTextView;
    @BindView(R.id.mineGold_conversion_textView)
    LanguageTextView conversionTextView;
    @BindView(R.id.left_free_time_txt)
    LanguageTextView leftFreeTimeTxt;
    @BindView(R.id.mineGold_free_week_layout)
    RelativeLayout goldEarnWeekLayout;
    /**
     * myGold is the cached coin total; onFreeWeekClicked decides from it without re-reading the
     * database.
     */
    private long myGold;
    @BindView(R.id.mineGold_free_day_layout)
    RelativeLayout goldEarnDayLayout;
    private FreeAdManager freeAdManager;
    // 兑换免广告权益所需金币
    private long exchangeCost = 30000L;

    @Override
    public int getLayoutId() {
        return R.layout.gold_activity_ayout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        freeAdManager = new FreeAdManager(this);
        initClickListeners();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initClickListeners() {
        back.setOnClickListener(this::onBackClicked);
        goldDetailTextView.setOnClickListener(this::onGoldDetailClicked);
        // The text bound from mineGold_free_day_textView is the control that onFreeWeekClicked
        // handles.
        goldEarnGoldTextView.setOnClickListener(this::onFreeWeekClicked);
        reflectTextView.setOnClickListener(this::onWithdrawClicked);
    }

    private void onGoldDetailClicked(View view) {
        Analytics.getInstance(this).logStat("stat_mineGold_goldDetail_click");
        startActivity(new Intent(this, CoinDetailActivity.class));
    }

    /**
     * With 29999 coins the tap opens MainActivity on tab 2. With 30000 or more it calls
     * extendFreeDays(exchangeCost, 1), and the result arrives through onExchangeSuccess or
     * onExchangeFailed.
     */
    private void onFreeWeekClicked(View view) {
        Analytics.getInstance(this).logStat("stat_mineGold_free_week_click");
        if (myGold < exchangeCost) {
            Analytics.getInstance(this).logEvent("click_task", "金币——免一天广告权益");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("showTab", 2);
            startActivity(intent);
        } else {
            Analytics.getInstance(this).logEvent(StatKeys.EXCHANGE_FREE_AD, "金币——免一天广告权益");
            freeAdManager.extendFreeDays(exchangeCost, 1);
        }
    }

    private void onWithdrawClicked(View view) {
        Analytics.getInstance(this).logStat("stat_mineGold_withdraw_click");
        startActivity(new Intent(this, CoinToMoneyActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGoldInfo();
    }

    private void refreshGoldInfo() {
        myGold = CoinDao.getInstance().getTotalCoin();
        myGoldTextView.setText("" + myGold);
        conversionTextView.setText(NumberFormatUtils.formatYuanApprox(myGold));

        // The label follows the same comparison as onFreeWeekClicked, so it always names the
        // action a tap will take.
        if (myGold < exchangeCost) {
            goldEarnGoldTextView.setText("赚金币");
        } else {
            goldEarnGoldTextView.setText("兑换");
        }

        // The returned text is compared with the literal string "null". Only that value hides the
        // label, and any other text is shown after the prefix.
        String freeTime = AdFreeManager.getInstance().getFreeRemainingText();
        if (!freeTime.equals("null")) {
            leftFreeTimeTxt.setVisibility(View.VISIBLE);
            leftFreeTimeTxt.setText("免广告剩余: " + freeTime);
        } else {
            leftFreeTimeTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy so it does not outlive the activity it calls back into.
        freeAdManager.release();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * After a successful exchange the coin total and label are read again, so the spent coins show
     * without waiting for a resume.
     */
    @Override
    public void onExchangeSuccess() {
        ToastUtil.show("兑换成功");
        refreshGoldInfo();
    }

    @Override
    public void onExchangeFailed() {
        ToastUtil.show("兑换失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields against the content view that is present after super.onCreate
        // returns.
        ButterKnife.bind(this);
    }
}
