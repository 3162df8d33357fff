/*
 * Shows the "mine" page: coin, cash and reading-time figures, and a set of rows that each open
 * another screen or dialog. Views come from the binding below and are wired once in initViews.
 * onResume reloads the figures from the coin and cash stores and the update indicator. onPageStart
 * asks the feedback service for unread messages to toggle a red dot. A stored "organic" flag
 * decides whether the withdraw, gold and welfare sections appear at all.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.novel.momo.free.R;
import com.web.ibook.manager.AppUpdateManager;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.presenter.ReadTimeTracker;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.ui.activity.AboutActivity;
import com.web.ibook.ui.activity.DollarActivity;
import com.web.ibook.ui.activity.GoldActivity;
import com.web.ibook.ui.activity.HowMakeMoneyActivity;
import com.web.ibook.ui.activity.ReadingRecordActivity;
import com.web.ibook.ui.activity.SettingActivity;
import com.web.ibook.ui.activity.NavigationHotTagActivity;
import com.web.ibook.ui.activity.WithDrawActivity;
import com.web.ibook.util.NumberFormatUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RatingDialog;
import com.web.ibook.widget.ResultShareDialog;

import java.math.BigDecimal;

/**
 * 创建描述：我的 Fragment
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_headImage_imageView)
    RelativeLayout headImageImageView;
    @BindView(R.id.mine_head_userName_TextView)
    LanguageTextView headUserNameTextView;
    @BindView(R.id.mine_head_signature_TextView)
    LanguageTextView headSignatureTextView;
    @BindView(R.id.mine_setting_ImageView)
    ImageView mineSettingImageView;
    @BindView(R.id.mine_reading_preference_layout)
    RelativeLayout readingPreferenceLayout;
    @BindView(R.id.mine_lately_read_layout)
    RelativeLayout latelyReadLayout;
    @BindView(R.id.mine_feedBack_layout)
    RelativeLayout feedBackLayout;
    @BindView(R.id.mine_grade_layout)
    RelativeLayout gradeLayout;
    @BindView(R.id.mine_about_us_layout)
    RelativeLayout aboutUsLayout;
    @BindView(R.id.mine_share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.mine_welfare_layout)
    RelativeLayout welfareLayout;
    @BindView(R.id.mine_highLight)
    ImageView highLightImageView;
    @BindView(R.id.mine_sign_imageView)
    ImageView signImageView;
    @BindView(R.id.mine_sign_textView)
    LanguageTextView signTextView;
    @BindView(R.id.mine_withdraw_layout)
    LinearLayout withdrawLayout;
    @BindView(R.id.mine_myConversionGold_textView)
    LanguageTextView myConversionGoldTextView;
    @BindView(R.id.mine_myGold_textView)
    LanguageTextView myGoldTextView;
    @BindView(R.id.mine_myCash_textView)
    LanguageTextView myCashTextView;
    @BindView(R.id.mine_readTime_textView)
    LanguageTextView readTimeTextView;
    @BindView(R.id.ic_welfare_imageView)
    ImageView icWelfareImageView;
    @BindView(R.id.mine_myGold_layout)
    RelativeLayout myGoldLayout;
    @BindView(R.id.mine_myCash_layout)
    LinearLayout myCashLayout;
    @BindView(R.id.mine_gold_root_layout)
    LinearLayout goldRootLayout;
    @BindView(R.id.mine_tips_about)
    ImageView tipsAbout;
    @BindView(R.id.mine_find_new_version)
    TextView findNewVersion;

    /**
     * Set only from the feedback unread-count callback and then used to choose the red dot's
     * visibility.
     */
    private boolean hasUnreadFeedback = false; // 是否有新的反馈消息
    /**
     * Copy of the stored "organic" flag, refreshed each time updateVisibility runs.
     */
    private boolean isOrganic;

    @Override
    protected void initViews() {
        initVisibility();
        initClickListeners();
    }

    /**
     * 刷新金币和现金
     */
    private void refreshUserStats() {
        long gold = CoinDao.getInstance().getTotalCoin();
        myGoldTextView.setText(NumberFormatUtils.formatWan(gold));
        // Read time is in milliseconds and integer division gives whole minutes. 150000 ms shows
        // as 2.
        long readTime = ReadTimeTracker.getReadTime();
        readTimeTextView.setText(NumberFormatUtils.formatDecimal(readTime / (60 * 1000L)));

        // The same gold total is shown a second time, converted by formatYuanApprox.
        myConversionGoldTextView.setText(NumberFormatUtils.formatYuanApprox(gold));

        double all = CashDao.getInstance().getBalance();

        // A zero balance gets a fixed label, so no BigDecimal rounding is needed for it.
        if (all == 0) {
            myCashTextView.setText("0 元");
        } else {
            BigDecimal bigDecimal = new BigDecimal(all);
            // new BigDecimal(double) takes the exact binary value, then HALF_UP keeps three
            // decimals. 1.23456 shows as 1.235.
            double allMoney = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();//保留3位小数且四舍五入，直接使用就是double型
            myCashTextView.setText(allMoney + " 元");
        }
    }


    private void initVisibility() {
        updateVisibility();
    }

    private void updateVisibility() {
        // The flag defaults to true when it was never stored, so by default the earning sections
        // are hidden.
        isOrganic = SpUtils.getBoolean(getContext(), "organic", true);

        if (isOrganic) {
            withdrawLayout.setVisibility(View.GONE);
            goldRootLayout.setVisibility(View.GONE);
            welfareLayout.setVisibility(View.GONE);
        } else {
            withdrawLayout.setVisibility(View.VISIBLE);
            goldRootLayout.setVisibility(View.VISIBLE);
            welfareLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the figures catch up with coins or cash earned on other screens.
        refreshUserStats();

        // The about-row dot and the "new version" label are shown and hidden together.
        if (AppUpdateManager.getInstance().needsUpdate(getActivity())) {
            tipsAbout.setVisibility(View.VISIBLE);
            findNewVersion.setVisibility(View.VISIBLE);
        } else {
            tipsAbout.setVisibility(View.GONE);
            findNewVersion.setVisibility(View.GONE);
        }
    }


    private void initClickListeners() {
        // The rating row is hidden here, so its listener below only matters if the row is shown
        // again elsewhere.
        gradeLayout.setVisibility(View.GONE);
        readingPreferenceLayout.setOnClickListener(e -> onReadingPreferenceClick(e));
        latelyReadLayout.setOnClickListener(e -> onLatelyReadClick(e));
        feedBackLayout.setOnClickListener(e -> onFeedbackClick(e));
        gradeLayout.setOnClickListener(e -> onGradeClick(e));
        aboutUsLayout.setOnClickListener(e -> onAboutClick(e));
        welfareLayout.setOnClickListener(e -> onHowMakeMoneyClick(e));
        shareLayout.setOnClickListener(e -> onShareClick(e));
        mineSettingImageView.setOnClickListener(e -> onSettingClick(e));
        withdrawLayout.setOnClickListener(e -> onWithdrawClick(e));
        myGoldLayout.setOnClickListener(e -> onGoldClick(e));
        myCashLayout.setOnClickListener(e -> onCashClick(e));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_mine_layout;
    }


    private void onReadingPreferenceClick(View view) {
        startActivity(new Intent(getActivity(), NavigationHotTagActivity.class));
    }

    private void onLatelyReadClick(View view) {
        startActivity(new Intent(getActivity(), ReadingRecordActivity.class));
    }

    /**
     * Static, since it only calls the feedback SDK and touches no fragment state.
     */
    private static void onFeedbackClick(View view) {
        FeedbackAPI.openFeedbackActivity();
    }

    private void onGradeClick(View view) {
        showRatingDialog();
    }

    private void onAboutClick(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    private void onHowMakeMoneyClick(View view) {
        Analytics.getInstance(getContext()).trackEvent("goto_how_money", "from我的界面");
        startActivity(new Intent(getActivity(), HowMakeMoneyActivity.class));
    }

    private void onShareClick(View view) {
        ResultShareDialog.shareApp(getActivity());
    }

    private void onSettingClick(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void onWithdrawClick(View view) {
        Analytics.getInstance(getContext()).trackEvent("click_withdraw", "我的-去提现");
        startActivity(new Intent(getActivity(), WithDrawActivity.class));
    }

    private void onGoldClick(View view) {
        Analytics.getInstance(getActivity()).trackEvent("enter_coin", "我的-我的金币");
        startActivity(new Intent(getActivity(), GoldActivity.class));
    }

    private void onCashClick(View view) {
        Analytics.getInstance(getActivity()).trackEvent("enter_money", "我的-我的现金");
        startActivity(new Intent(getActivity(), DollarActivity.class));
    }

    private void showRatingDialog() {
        Analytics.getInstance(getActivity()).trackEvent("rating_us_show", "设置内评分");
        RatingDialog dialog = new RatingDialog(getContext());
        // The dialog closes only through its own controls, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // The unread count is requested each time the page starts, not only once.
        getFeedbackUnreadCount();
    }

    /**
     * 获取反馈未读消息数量
     */
    private void getFeedbackUnreadCount() {

        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                // Any positive count lights the dot, and zero clears it.
                if (count > 0) {
                    hasUnreadFeedback = true;
                } else {
                    hasUnreadFeedback = false;
                }

                if (hasUnreadFeedback) {
                    highLightImageView.setVisibility(View.VISIBLE);
                } else {
                    highLightImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String info) {

            }
        });
    }
}
