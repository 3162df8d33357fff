/*
 * Runs a six-slot prize wheel screen. It builds the wheel from color and name resources plus icon
 * bitmaps, and lets the user spin while a daily allowance from OneDayTimesManager lasts.
 * onStartClick picks the target slot before rotation starts and hands it to
 * WheelSurfView.startRotate. onRotateEnd then turns the slot the view reports into a coin record,
 * a cash offer, or a jump to a video screen. Coin and cash wins open GoldDialog or DollarDialog;
 * confirming either shows a rewarded ad through CoinRewardManager, and the matching listener
 * stores a second record and reopens the dialog with doubling off. The spinning flag keeps spins
 * from overlapping across these callbacks.
 */
package com.web.ibook.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.novel.momo.free.R;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.manager.OneDayTimesManager;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.util.listener.WheelRotateListener;
import com.web.ibook.widget.DollarDialog;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.RuleDialog;
import com.web.ibook.widget.WheelSurfView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WheelActivity extends BaseActivity {

    @BindView(R.id.rule)
    ImageView rule;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.back)
    ImageView back;
    private Context context;
    @BindView(R.id.wheelSurfView)
    WheelSurfView wheelSurfView;
    /**
     * Per-slot data kept in step by index, so entry i of wheelColors, wheelNames and rewardIcons
     * describes the same slot. The colors array must not be longer than rewardIcons (six entries),
     * or the loop in initData reads past the icon table.
     */
    private Integer[] wheelColors;
    private String[] wheelNames;
    private int[] rewardIcons;

    /**
     * True from an accepted start tap until 100 ms after the wheel stops; while it is set,
     * onStartClick ignores taps. onResume also clears it.
     */
    private boolean spinning;

    private String tag = WheelActivity.class.getSimpleName();

    private GoldDialog goldDialog;
    private DollarDialog dollarDialog;
    /**
     * Spins left today as shown to the user. refreshSpinCount loads it, and each accepted start
     * decrements it locally alongside recordUsage(1) on the manager.
     */
    private int spinCount;

    @BindView(R.id.money)
    TextView tvMoney;
    @BindView(R.id.coin)
    TextView tvCoin;
    /**
     * Coin amount of the last coin slot (50 or 75). showWheelCoinReward reads it, and after the ad
     * saveRewardCoinRecord reads it again, so both records carry the same amount.
     */
    private int rewardCoin = 0;
    private List<Bitmap> bitmaps = null;

    private Handler handler = new Handler();
    private CoinRewardManager rewardVideoManager;


    /**
     * Cash offered by the last cash slot. showCashReward sets it, and it is stored only when the
     * dollar ad reward arrives; it stays 0 until a cash slot has been hit.
     */
    private float cashAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wheel_layout;
    }


    @Override
    public void initToolbar() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        context = WheelActivity.this;
        back.setOnClickListener(this::onBackClick);

        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog ruleDialog = new RuleDialog(WheelActivity.this, R.string.wheel_rule_tip);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });
        rewardVideoManager = CoinRewardManager.getInstance(BaseApplication.getAppContext());
        initGoldDialog();
        initDollarDialog();

        // Colors arrive as strings and go through Color.parseColor, which throws on a malformed
        // entry. Each slot's icon is decoded in the same loop, so bitmaps lines up with the colors
        // by index.
        String[] colorValues = getResources().getStringArray(R.array.colors);
        wheelColors = new Integer[colorValues.length];
        wheelNames = getResources().getStringArray(R.array.names);
        rewardIcons = new int[]{R.mipmap.ic_coin_50, R.mipmap.ad, R.mipmap.ic_gift, R.mipmap.ic_coin_75,
                R.mipmap.money, R.mipmap.ic_gift};
        bitmaps = new ArrayList<>();
        for (int i = 0; i < colorValues.length; i++) {
            wheelColors[i] = new Integer(Color.parseColor(colorValues[i]));
            bitmaps.add(BitmapFactory.decodeResource(getResources(), rewardIcons[i]));
        }
        // The list is replaced by whatever prepareIcons returns; that list goes to the wheel
        // config and is also what onDestroy recycles.
        bitmaps = WheelSurfView.prepareIcons(bitmaps);
        // Count 6 matches the six-entry icon table and the slot numbers 1 to 6 handled in
        // onRotateEnd.
        WheelSurfView.WheelConfigBuilder wheelConfigBuilder = new WheelSurfView.WheelConfigBuilder()
                .setColors(wheelColors)
                .setNames(wheelNames)
                .setIcons(bitmaps)
                .setType(1).setCount(6).build();
        wheelSurfView.setConfig(wheelConfigBuilder);
        wheelSurfView.setRotateListener(new WheelRotateListener() {


            @Override
            public void onRotating(ValueAnimator valueAnimator) {
            }

            @Override
            public void onRotateEnd(int next, String reward) {
                // Bumps a persisted counter under WHEEL_TIMES_ONEDAY on every finished spin,
                // whatever the prize.
                long nowTimes = SpUtils.getLong(WheelActivity.this, "WHEEL_TIMES_ONEDAY", 0L);
                SpUtils.putLong(WheelActivity.this, "WHEEL_TIMES_ONEDAY", nowTimes + 1);
                Analytics.getInstance(WheelActivity.this).logCountEvent("goto_wheel");
                // Slots map to prizes as follows: 1 gives 50 coins, 4 and 6 give 75, 3 offers the
                // cash amount stored under conf_hasmoney_num, and 2, 5 or any other value opens
                // the video screen. For example, next = 4 sets rewardCoin to 75, inserts a coin
                // record and opens the gold dialog.
                switch (next) {
                    case 1:
                        rewardCoin = 50;
                        LogUtils.verbose("WheelActivity", "coin 50");
                        showWheelCoinReward();
                        break;
                    case 2:
                    case 5:
                        LogUtils.verbose("WheelActivity", "gift showInterstitial");
                        openVideoActivity();
                        break;
                    case 3:
                        LogUtils.verbose("WheelActivity", "dollor showInterstitial");
                        float money = SpUtils.getFloat(WheelActivity.this, "conf_hasmoney_num");
                        showCashReward(money);
                        break;
                    case 6:
                    case 4:
                        rewardCoin = 75;
                        LogUtils.verbose("WheelActivity", "coin 75");
                        showWheelCoinReward();
                        break;
                    default:
                        LogUtils.verbose("WheelActivity", "default showInterstitial");
                        openVideoActivity();
                }

                // Shows spinCount, which onStartClick already decremented before the rotation
                // began.
                textNum.setText(getString(R.string.wheel_count, spinCount));

                // Keeps spinning set for a further 100 ms, so a tap landing just as the wheel
                // stops cannot start a new spin straight away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                    }
                }, 100);
            }

            @Override
            public void onStartClick(ImageView startButton) {
                // Taps are dropped while a spin or its result is in progress, and without a
                // network only a toast is shown and no spin is charged.
                if (spinning) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.showRes(R.string.network_error);
                    return;
                }

                // With no spins left the tap does nothing; spinning is set only once a spin is
                // actually granted.
                if (spinCount > 0) {
                    spinning = true;
                    OneDayTimesManager.getInstance();
                    // The tier from pickTier() is shifted by 1 to line up with the 1-based slot
                    // numbers handled in onRotateEnd.
                    int luckNum = OneDayTimesManager.getHelper().pickTier() + 1;
                    int totalFreeNum = OneDayTimesManager.getInstance().getBigTurnLimit();
                    int leftNum = spinCount;
                    // useNum is the 1-based number of the spin being started. With a daily limit
                    // of 5 and spinCount 5 it is 1; with spinCount 2 it is 4.
                    int useNum = totalFreeNum - leftNum + 1;
                    // A stored conf_hasmoney_index equal to useNum forces cash slot 3 on that
                    // spin, and the index is then reset to -1 so the forced win happens once. The
                    // default -1 never matches, since useNum is at least 1 while spinCount does
                    // not exceed the limit.
                    int hasmoneyIndex = SpUtils.getInt(WheelActivity.this, "conf_hasmoney_index", -1);
                    if (hasmoneyIndex == useNum) {
                        LogUtils.verbose("WheelActivity", "moneyIndex == " + useNum);
                        SpUtils.putInt(WheelActivity.this, "conf_hasmoney_index", -1);
                        luckNum = 3;
                    }

                    // Slot 6 is never sent to the wheel; it is redirected to slot 4, which pays
                    // the same 75 coins in onRotateEnd.
                    if (luckNum == 6) {
                        luckNum = 4;
                    }

                    // The spin is charged before rotation starts, both locally and in the day
                    // manager, so leaving during the animation still counts it.
                    spinCount--;
                    OneDayTimesManager.getInstance().recordUsage(1);
                    wheelSurfView.startRotate(luckNum);
                }
            }
        });
        refreshSpinCount();

        spinning = false;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Takes the remaining count from OneDayTimesManager only while isLimitReached(1) is false. Otherwise
     * spinCount keeps its current value, which is 0 in a new activity.
     */
    public void refreshSpinCount() {
        boolean used = OneDayTimesManager.getInstance().isLimitReached(1);
        if (!used) {
            spinCount = OneDayTimesManager.getInstance().getRemainingBigTurns();
        }
        textNum.setText(getString(R.string.wheel_count, spinCount));
    }


    /**
     * Confirming the gold dialog subscribes goldRewardListener and starts the rewarded ad. The
     * listener is removed only in onDestroy.
     */
    private void initGoldDialog() {
        goldDialog = new GoldDialog(this);
        goldDialog.setOnConfirmListener(new GoldDialog.GoldConfirmListener() {
            @Override
            public void onConfirm() {
                rewardVideoManager.addListener(goldRewardListener);
                rewardVideoManager.showAd(WheelActivity.this);
            }
        });
    }

    /**
     * Same flow as initGoldDialog, but for cash wins: confirming subscribes dollarRewardListener
     * and starts the rewarded ad.
     */
    private void initDollarDialog() {
        dollarDialog = new DollarDialog(this);
        dollarDialog.setOnConfirmListener(new DollarDialog.DollarConfirmListener() {
            @Override
            public void onConfirm() {
                rewardVideoManager.addListener(dollarRewardListener);
                rewardVideoManager.showAd(WheelActivity.this);
            }
        });
    }

    /**
     * Dismisses and reshows the same dialog so it opens again with doubling turned off, once the
     * doubled reward has been stored.
     */
    private void showDollarDialog() {
        if (dollarDialog != null) {
            if (dollarDialog.isShowing()) {
                dollarDialog.dismiss();
            }
        }
        dollarDialog.setDoubleEnabled(false);
        dollarDialog.show();
    }

    /**
     * Runs when the rewarded ad grants its reward after a cash win. It stores cashAmount as a cash
     * record, then reopens the dollar dialog without the doubling option.
     */
    private CoinRewardManager.CoinRewardListener dollarRewardListener = new CoinRewardManager.CoinRewardListener() {
        @Override
        public void onReward() {
            Analytics.getInstance(WheelActivity.this).logEvent("gold_getcoin_after_reward", "转盘现金激励视频翻倍");
            LogUtils.info("RewardCoinManager", "mRewardDollarListener onReward");
            saveCashRecord();
            showDollarDialog();
        }
    };

    /**
     * Inserts one cash record for cashAmount, stamped with the current local time in yyyy-MM-dd
     * HH:mm:ss form.
     */
    private void saveCashRecord() {
        CashRecord cashRecord = new CashRecord();
        cashRecord.setAmount(cashAmount);
        cashRecord.setStatus(1);
        cashRecord.setType(2);
        cashRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CashDao.getInstance().insert(cashRecord);
    }


    /**
     * After a coin win's ad reward, stores a second coin record of rewardCoin (type 7, separate
     * from the spin's own type-6 record) and reopens the gold dialog with doubling off. A 50-coin
     * win thus leaves two 50-coin records.
     */
    private CoinRewardManager.CoinRewardListener goldRewardListener = new CoinRewardManager.CoinRewardListener() {
        @Override
        public void onReward() {
            Analytics.getInstance(WheelActivity.this).logEvent("gold_getcoin_after_reward", "转盘激励视频翻倍");
            LogUtils.info("RewardCoinManager", "mRewardGoldListener onReward");
            saveRewardCoinRecord();
            showGoldDialog();
            ToastUtil.show("获取到翻倍奖励");
        }
    };

    private void showGoldDialog() {
        if (goldDialog != null) {
            if (goldDialog.isShowing()) {
                goldDialog.dismiss();
            }
        }
        goldDialog.setDoubleEnabled(false);
        goldDialog.show();
    }

    private void saveRewardCoinRecord() {
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(7);
        coinRecord.setCoin(rewardCoin);
        coinRecord.setStatus(0);
        coinRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().insert(coinRecord);
    }

    /**
     * Stores the spin's coin win at once, before any ad, and refreshes the balance labels. The
     * dialog with the doubling option opens only if it is not already showing, so a win that
     * arrives while it is open is recorded but not shown.
     */
    private void showWheelCoinReward() {
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setType(6);
        coinRecord.setCoin(rewardCoin);
        coinRecord.setStatus(0);
        coinRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().insert(coinRecord);
        updateBalanceViews();

        if (goldDialog != null
                && !goldDialog.isShowing()) {
            goldDialog.setDoubleEnabled(true);
            goldDialog.setTitleText("转盘");
            goldDialog.setMessageText("恭喜您获得" + rewardCoin + "金币");
            goldDialog.setCoinText(rewardCoin + "");
            goldDialog.show();
        }
    }

    /**
     * Unlike coin wins, nothing is stored here: cashAmount is kept and saved only when the dollar
     * ad reward arrives. The amount label is the float's default text plus a currency suffix, so
     * 0.3f shows as 0.3 followed by the suffix.
     */
    private void showCashReward(float money) {
        cashAmount = money;
        if (dollarDialog != null
                && !dollarDialog.isShowing()) {
            dollarDialog.setDoubleEnabled(true);
            dollarDialog.setTitleText("恭喜您获得现金");
            dollarDialog.setMessageText("退出现金就飞了哦~");
            dollarDialog.setAmountText(money + "元");
            dollarDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every icon bitmap that is still live, releases the wheel, and unregisters both
        // reward listeners so the ad manager no longer calls into this finished activity.
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        wheelSurfView.release();
        if (rewardVideoManager != null) {
            rewardVideoManager.removeListener(goldRewardListener);
            rewardVideoManager.removeListener(dollarRewardListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any leftover spin lock and reloads balances each time the screen comes back, for
        // example from the video, coin or cash screens opened here.
        spinning = false;
        updateBalanceViews();
    }

    private void updateBalanceViews() {
        long balanceCoin = CoinDao.getInstance().getTotalCoin();
        double balanceCash = CashDao.getInstance().getBalance();
        // A zero balance shows as 0. Otherwise the cash is rounded half-up to three decimals and
        // printed as a double: 1.23456 becomes 1.235, and 2.5 shows as 2.5 without trailing zeros.
        if (balanceCash == 0) {
            tvMoney.setText("0");
        } else {
            BigDecimal bigDecimal = new BigDecimal(balanceCash);
            bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
            tvMoney.setText(bigDecimal.doubleValue() + "");
        }
        tvCoin.setText(balanceCoin + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding through WheelActivity_ViewBinding fills the @BindView fields and wires
        // onViewClicked to the money and coin views.
        ButterKnife.bind(this);
    }

    private void openVideoActivity() {
        startActivity(new Intent(this, NativeVerticalVideoActivity.class));
    }

    /**
     * Each balance has three tap targets (the label, its layout and its icon), and all three log
     * the same event and open the same screen.
     */
    @OnClick({R.id.money, R.id.coin, R.id.money_l, R.id.money_icon, R.id.coin_l, R.id.coin_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.money:
            case R.id.money_l:
            case R.id.money_icon:
                Analytics.getInstance(this).logEvent("enter_money", "转盘");
                startActivity(new Intent(this, DollarActivity.class));
                break;
            case R.id.coin:
            case R.id.coin_l:
            case R.id.coin_icon:
                Analytics.getInstance(this).logEvent("enter_coin", "转盘");
                startActivity(new Intent(this, GoldActivity.class));
                break;
            default:
        }
    }
}
