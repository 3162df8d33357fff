/*
 * Lets the user trade part of the coin balance for a cash entry. On start, initData reads the
 * total coins from CoinDao, shows them as a number and as a cash estimate, and preselects the
 * first tier. Each tier tap sets the pair requiredCoins and cashAmount and restyles all four tiers
 * so only one looks selected. The exchange tap runs exchangeCoins, which checks the cached
 * coinBalance against the selected tier, writes a coin debit and a cash record, and then reloads
 * the balance. Those three fields are the state shared by the click handler and exchangeCoins, so
 * initData must run before any tap.
 */
package com.web.ibook.ui.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.NumberFormatUtils;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.MessageDialog;

/**
 * 金币兑换现金
 */
public class CoinToMoneyActivity extends BaseActivity {

    /**
     * The four tier layouts are both click targets and the element whose background marks the
     * selected tier.
     */
    @BindView(R.id.linear_layout_10)
    LinearLayout linearLayout10;
    @BindView(R.id.linear_layout_20)
    LinearLayout linearLayout20;
    @BindView(R.id.linear_layout_30)
    LinearLayout linearLayout30;
    @BindView(R.id.linear_layout_40)
    LinearLayout linearLayout40;
    /**
     * Bound to tv_change_money; tapping it starts the exchange for the tier currently selected.
     */
    @BindView(R.id.tv_change_money)
    LanguageTextView tvWithdrawMoney;
    @BindView(R.id.tv_money)
    LanguageTextView tvCoin;
    @BindView(R.id.tv_coin_money)
    LanguageTextView tvCoinMoney;
    /**
     * Each change_money_n / change_coin_n pair is recolored together with linear_layout_n, so tier
     * n's two labels always match its border.
     */
    @BindView(R.id.change_money_1)
    TextView changeMoney1;
    @BindView(R.id.change_coin_1)
    TextView changeCoin1;
    @BindView(R.id.change_money_2)
    TextView changeMoney2;
    @BindView(R.id.change_coin_2)
    TextView changeCoin2;
    @BindView(R.id.change_money_3)
    TextView changeMoney3;
    @BindView(R.id.change_coin_3)
    TextView changeCoin3;
    @BindView(R.id.change_money_4)
    TextView changeMoney4;
    @BindView(R.id.change_coin_4)
    TextView changeCoin4;
    @BindView(R.id.rule_content)
    LanguageTextView ruleContent;

    //换取的金币余额
    private long requiredCoins;
    //我的金币余额
    private long coinBalance;
    //兑换金额
    private double cashAmount = 0.1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_to_money;
    }

    @Override
    public void initParams() {

    }

    /**
     * The back icon is shown here, and onOptionsItemSelected handles its home id by finishing the
     * activity.
     */
    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        // Lets the rules text scroll inside its view when it is longer than the space it has.
        ruleContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The balance is cached in coinBalance. It is only read again after a successful exchange,
        // and exchangeCoins compares against this cached value.
        coinBalance = CoinDao.getInstance().getTotalCoin();
        tvCoin.setText("" + coinBalance);
        // This second setText replaces the raw number set just above, so the formatted value is
        // what stays on screen.
        tvCoin.setText(NumberFormatUtils.formatWan(coinBalance));
        tvCoinMoney.setText(NumberFormatUtils.formatYuanApprox(coinBalance));

        // The first tier is preselected: 10000 coins for 1, so tapping exchange without choosing a
        // tier still uses a real tier. Only tier 1 is restyled here; the other tiers keep the
        // style the layout gives them.
        requiredCoins = 10000;
        cashAmount = 1;
        linearLayout10.setBackgroundResource(R.drawable.ic_change_select_broder);
        changeMoney1.setTextColor(getResources().getColor(R.color.organe));
        changeCoin1.setTextColor(getResources().getColor(R.color.organe));
    }

    /**
     * Tiers map coins to cash at a fixed 10000:1 rate: 10000→1, 50000→5, 100000→10, 500000→50.
     * Every tier case sets all four backgrounds and all eight label colors, so exactly one tier
     * stays highlighted. A new tier needs a case of its own and an extra line in every other case.
     */
    @OnClick({R.id.linear_layout_10, R.id.linear_layout_20, R.id.linear_layout_30, R.id.linear_layout_40, R.id.tv_change_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The exchange does not choose a tier; it uses whatever requiredCoins and cashAmount
            // the last tier tap or initData left.
            case R.id.tv_change_money:
                exchangeCoins();
                break;

            case R.id.linear_layout_10:
                requiredCoins = 10000;
                cashAmount = 1;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);
                changeMoney1.setTextColor(getResources().getColor(R.color.organe));
                changeCoin1.setTextColor(getResources().getColor(R.color.organe));
                changeMoney2.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin2.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney3.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin3.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney4.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin4.setTextColor(getResources().getColor(R.color.gray_black));
                break;

            case R.id.linear_layout_20:
                requiredCoins = 50000;
                cashAmount = 5;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);
                changeMoney1.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin1.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney2.setTextColor(getResources().getColor(R.color.organe));
                changeCoin2.setTextColor(getResources().getColor(R.color.organe));
                changeMoney3.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin3.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney4.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin4.setTextColor(getResources().getColor(R.color.gray_black));
                break;

            case R.id.linear_layout_30:
                requiredCoins = 100000;
                cashAmount = 10;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);
                changeMoney1.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin1.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney2.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin2.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney3.setTextColor(getResources().getColor(R.color.organe));
                changeCoin3.setTextColor(getResources().getColor(R.color.organe));
                changeMoney4.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin4.setTextColor(getResources().getColor(R.color.gray_black));
                break;

            case R.id.linear_layout_40:
                requiredCoins = 500000;
                cashAmount = 50;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_select_broder);
                changeMoney1.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin1.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney2.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin2.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney3.setTextColor(getResources().getColor(R.color.gray_black));
                changeCoin3.setTextColor(getResources().getColor(R.color.gray_black));
                changeMoney4.setTextColor(getResources().getColor(R.color.organe));
                changeCoin4.setTextColor(getResources().getColor(R.color.organe));
                break;
        }
    }

    /**
     * The check is strict less-than, so an equal balance is allowed. For example, a balance of
     * 10000 with tier 1 selected passes and is debited to 0.
     */
    private void exchangeCoins(){
        if (coinBalance < requiredCoins) {
            // When the balance is too low, the event is logged and the one-argument dialog is
            // shown; nothing is written.
            Analytics.getInstance(this).logEvent("click_change", "我的金币-余额不够");
            new MessageDialog(this).show();

        } else {
            Analytics.getInstance(this).logEvent("click_change", "我的金币-成功 " + requiredCoins);
            // The coin entry stores the tier cost negated, for example -50000 for tier 2, with
            // type 9 and status 1, so it records a debit.
            CoinRecord coinRecord = new CoinRecord();
            coinRecord.setType(9);
            coinRecord.setCoin(-requiredCoins);
            coinRecord.setStatus(1);
            // Timestamps are stored as formatted "yyyy-MM-dd HH:mm:ss" strings, not as millis.
            coinRecord.setTime(DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
            CoinDao.getInstance().insert(coinRecord);

            // The matching cash entry carries cashAmount with type 1 and status 1. It is inserted
            // after the coin debit in a separate call.
            CashRecord cashRecord = new CashRecord();
            cashRecord.setAmount(cashAmount);
            cashRecord.setStatus(1);
            cashRecord.setType(1);
            cashRecord.setTime(DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
            CashDao.getInstance().insert(cashRecord);

            new MessageDialog(this,R.string.change_success).show();

            // The balance is read again from CoinDao after the inserts, so both the display and
            // the next comparison reflect the debit instead of the old cached value.
            coinBalance = CoinDao.getInstance().getTotalCoin();
            tvCoin.setText("" + coinBalance);
            tvCoin.setText(NumberFormatUtils.formatWan(coinBalance));
            tvCoinMoney.setText(NumberFormatUtils.formatYuanApprox(coinBalance));

        }
    }
}
