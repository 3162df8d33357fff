/*
 * Shows the user's cash balance and lets them pick a payout method and an amount before asking to
 * withdraw. initData reads the balance once from CashDao, shows it rounded to three decimals, and
 * preselects method 1 and the first amount. Taps are routed by id through onViewClicked, which
 * updates withdrawWay or withdrawAmount and restyles the options so only the chosen one is
 * highlighted. The submit tap calls requestWithdraw, which compares the chosen amount with the
 * stored balance and either shows WithdrawTipDialog or opens the feedback screen.
 */
package com.web.ibook.ui.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.WithdrawTipDialog;

import java.math.BigDecimal;

public class WithDrawActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.linear_layout_10)
    LinearLayout linearLayout10;

    @BindView(R.id.linear_layout_20)
    LinearLayout linearLayout20;

    @BindView(R.id.linear_layout_30)
    LinearLayout linearLayout30;

    @BindView(R.id.linear_layout_40)
    LinearLayout linearLayout40;

    @BindView(R.id.rule_content)
    LanguageTextView ruleContent;

    @BindView(R.id.way_layout_1)
    LinearLayout wayLayout1;

    @BindView(R.id.way_layout_2)
    LinearLayout wayLayout2;
    @BindView(R.id.tv_money)
    LanguageTextView tvMoney;
    /**
     * Balance read once in initData and not reloaded while the screen is open, so the
     * whole-balance option and the checks in requestWithdraw use this snapshot.
     */
    private double balance;
    /**
     * Chosen payout amount: 20, 30 or 50 for the first three options, or the whole balance for the
     * fourth.
     */
    private double withdrawAmount;

    @BindView(R.id.withdraw_4)
    LanguageTextView withdraw4;

    @BindView(R.id.withdraw_3)
    LanguageTextView withdraw3;

    @BindView(R.id.withdraw_2)
    LanguageTextView withdraw2;

    @BindView(R.id.withdraw_1)
    LanguageTextView withdraw1;

    @BindView(R.id.withdraw_4_tip)
    LanguageTextView withdraw4Tip;

    /**
     * Takes only 1 or 2, set by the two method layouts.
     */
    private int withdrawWay = 1;//提现方式

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        ruleContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A zero balance shows as 0; anything else is rounded half-up to three decimals, so
        // 12.3456 shows as 12.346.
        balance = CashDao.getInstance().getBalance();
        if (balance == 0) {
            tvMoney.setText("0");
        }else{
            BigDecimal bigDecimal=new BigDecimal(balance);
            bigDecimal =bigDecimal.setScale(3,BigDecimal.ROUND_HALF_UP);
            tvMoney.setText(bigDecimal.doubleValue()+"");
        }



        // These defaults match the first amount option's styling: method 1 and amount 20 are
        // selected, and the first box is outlined with its text in the highlight color. The other
        // options keep their layout styles until a tap restyles them.
        wayLayout1.setBackgroundResource(R.drawable.ic_change_select_broder);
        withdrawWay = 1;
        withdrawAmount = 20;
        linearLayout10.setBackgroundResource(R.drawable.ic_change_select_broder);
        withdraw1.setTextColor(getResources().getColor(R.color.organe));
    }


    @OnClick({R.id.way_layout_1, R.id.way_layout_2, R.id.linear_layout_10, R.id.linear_layout_20,
            R.id.linear_layout_30,
            R.id.linear_layout_40, R.id.tv_money_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.way_layout_1:
                wayLayout1.setBackgroundResource(R.drawable.ic_change_select_broder);
                wayLayout2.setBackgroundResource(R.drawable.ic_change_broder);
                withdrawWay = 1;
                break;
            case R.id.way_layout_2:
                wayLayout1.setBackgroundResource(R.drawable.ic_change_broder);
                wayLayout2.setBackgroundResource(R.drawable.ic_change_select_broder);
                withdrawWay = 2;
                break;
            // Each amount case sets the amount, outlines its own box and resets the other three,
            // then colors its own text with the highlight and the rest gray. linear_layout_10
            // stands for 20, linear_layout_20 for 30 and linear_layout_30 for 50.
            case R.id.linear_layout_10:
                withdrawAmount = 20;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);

                withdraw1.setTextColor(getResources().getColor(R.color.organe));
                withdraw2.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw3.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4Tip.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4.setTextColor(getResources().getColor(R.color.gray_black));
                break;
            case R.id.linear_layout_20:
                withdrawAmount = 30;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);


                withdraw1.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw2.setTextColor(getResources().getColor(R.color.organe));
                withdraw3.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4Tip.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4.setTextColor(getResources().getColor(R.color.gray_black));
                break;
            case R.id.linear_layout_30:
                withdrawAmount = 50;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_select_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_broder);


                withdraw1.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw2.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw3.setTextColor(getResources().getColor(R.color.organe));
                withdraw4Tip.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4.setTextColor(getResources().getColor(R.color.gray_black));
                break;
            case R.id.linear_layout_40:
                // The fourth option has two labels, withdraw4 and withdraw4Tip, and both are
                // highlighted. Its amount is the balance snapshot, so with balance 0 it is 0.
                withdrawAmount = balance;
                linearLayout10.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout20.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout30.setBackgroundResource(R.drawable.ic_change_broder);
                linearLayout40.setBackgroundResource(R.drawable.ic_change_select_broder);


                withdraw1.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw2.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw3.setTextColor(getResources().getColor(R.color.gray_black));
                withdraw4Tip.setTextColor(getResources().getColor(R.color.organe));
                withdraw4.setTextColor(getResources().getColor(R.color.organe));
                break;
            case R.id.tv_money_task:
                requestWithdraw();
                break;
            default:
        }
    }

    /**
     * Checks run in order: first an amount above the balance, then a whole-balance request under
     * 100, and either shows the tip dialog. For example, with balance 60, choosing 50 passes but
     * choosing the whole balance (60) hits the second check. With balance 15, choosing 20 hits the
     * first check. With balance 0, the whole-balance option hits the second check, since 0 < 0 is
     * false.
     */
    private void requestWithdraw() {
        if (balance < withdrawAmount) {
            Analytics.getInstance(this).logEvent("click_withdraw", "现金不足提现");
            new WithdrawTipDialog(this).show();
        } else if (balance < 100 && withdrawAmount == balance) {
            Analytics.getInstance(this).logEvent("click_withdraw", "现金小于100");
            new WithdrawTipDialog(this).show();
        } else {
            // Passing both checks opens the feedback screen and logs an event carrying the current
            // balance.
            FeedbackAPI.openFeedbackActivity();
            Analytics.getInstance(this).logEvent("click_withdraw", "提现成功标记完善 " + balance);
        }
    }
}
