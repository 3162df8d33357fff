/*
 * Task-center screen that shows the user's coin and cash totals, sends button taps to the
 * earning-rules, sign-in, wheel, coin and cash screens, and grants coins for three one-time newbie
 * tasks and for sharing. onActivityResult detects a finished newbie task, stores its done flag in
 * SpUtils, saves a coin record through saveNewTaskReward and opens the gold dialog. Confirming
 * that dialog shows a rewarded ad, and the ad's onReward callback saves a second record through
 * saveRewardRecord. taskStep is the shared state that tells saveRewardRecord which reward the ad
 * was for. totalCoin, summed in onPageStart from the task records, feeds the share reward.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.ui.activity.CoinToMoneyActivity;
import com.web.ibook.ui.activity.DollarActivity;
import com.web.ibook.ui.activity.GoldActivity;
import com.web.ibook.ui.activity.HowMakeMoneyActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.activity.WheelActivity;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.NumberFormatUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;

import java.math.BigDecimal;
import java.util.List;

public class TaskFragment extends BaseFragment {


    /**
     * One dialog is reused for the newbie reward, the share reward and the post-ad display; its
     * confirm action is set only in initGoldDialog, so every confirm starts a rewarded ad.
     */
    private GoldDialog goldDialog;

    //新手任务奖励的金币数量
    private int rewardAmount = 0;

    /**
     * Holds 10, 12 or 14 just after a newbie task finishes and is moved to 11, 13 or 15 by
     * saveNewTaskReward; showShareReward sets it to 5. saveRewardRecord uses it as the type of the
     * ad bonus record.
     */
    private int taskStep;//任务类型，用来在领取新手任务后发给奖励，同时标记已领取

    /**
     * rewardListener is added to this manager when the dialog is confirmed and removed in
     * onDestroy.
     */
    private CoinRewardManager rewardManager;

    @BindView(R.id.task_myCash_textView)
    LanguageTextView myCashTextView;//我的现金

    @BindView(R.id.task_myGold_textView)
    LanguageTextView myGoldTextView;//我的金币

    @BindView(R.id.task_exchange_textView)
    LanguageTextView exchangeTextView;//兑换按钮

    @BindView(R.id.task_how_make_textView)
    LanguageTextView viewNowRuleTextView;//查看规则按钮

    @BindView(R.id.task_coin_textView)
    LanguageTextView viewCoinTextView;//查看金币按钮

    @BindView(R.id.task_money_textView)
    LanguageTextView viewMoneyTextView;//查看现金按钮

    @BindView(R.id.task_viewNow_book_textView)
    LanguageTextView viewNowBookTextView;//立即看书按钮

    @BindView(R.id.task_viewNow_share_textView)
    LanguageTextView txtShare;//立即分享按钮

    @BindView(R.id.task_viewNow_sign_textView)
    LanguageTextView viewNowSignTextView;//签到按钮

    @BindView(R.id.task_viewNow_wheel_textView)
    LanguageTextView taskViewNowWheelTextView;//转盘按钮

    @BindView(R.id.task_eran_rule)
    LanguageTextView earnRuleTextView;

    @BindView(R.id.how_make_money)
    RelativeLayout howMakeMoney;

    @BindView(R.id.look_coin)
    RelativeLayout lookCoin;

    @BindView(R.id.look_money)
    RelativeLayout lookMoney;

    @BindView(R.id.new_task)
    LinearLayout newTask;

    @BindView(R.id.task_guide_view)
    ImageView guideView;

    @BindView(R.id.money_l)
    LinearLayout moneyLayout;

    @Override
    protected void initViews() {
        // Assigned before the gold dialog is built, so the dialog's confirm callback always finds
        // a manager.
        rewardManager = CoinRewardManager.getInstance(BaseApplication.getAppContext());
        initGoldDialog();

        // The done flags are read before bindClickListeners, which uses them to hide finished task
        // rows; the keys match the ones written in onActivityResult.
        ruleDone = SpUtils.getBoolean(getActivity(), "conf_new_task_rule", false);
        coinDone = SpUtils.getBoolean(getActivity(), "conf_new_task_coin", false);
        moneyDone = SpUtils.getBoolean(getActivity(), "conf_new_task_MONEY", false);

        bindClickListeners();

        initGuide();
    }

    /**
     * The guide shows only when the stored 'organic' flag is false (a missing flag counts as true)
     * and it has not been shown before. The flag is written as soon as the guide appears, so
     * leaving the screen mid-guide still suppresses it next time.
     */
    private void initGuide() {
        //非自然用户且之前没有打开过时显示引导
        if (SpUtils.getBoolean(getActivity(), "organic", true)
                || SpUtils.getFlag(getActivity(), "NOT_FIRST_OPEN_TASK")) {
            guideView.setVisibility(View.GONE);
        } else {
            //显示引导
            guideView.setVisibility(View.VISIBLE);
            //标记已经打开过
            SpUtils.putBoolean(getActivity(), "NOT_FIRST_OPEN_TASK", true);
            guideView.setOnClickListener(new View.OnClickListener() {
                // The first tap swaps to the second image. The second tap opens the rules screen
                // and hides the guide, so no further taps arrive.
                private int clickCount = 0;

                @Override
                public void onClick(View v) {
                    if (clickCount == 0) {
                        guideView.setImageResource(R.mipmap.ic_guide_2);
                        clickCount = 1;
                    } else if (clickCount == 1) {
                        Analytics.getInstance(getContext()).logEvent("goto_how_money", "from 引导");

                        // Uses RESULT_HOW_MAKE, so returning from the rules screen completes the
                        // rules newbie task, just as the rules button does.
                        startActivityForResult(new Intent(getActivity(), HowMakeMoneyActivity.class), RESULT_HOW_MAKE);
                        //赚钱规则
                        guideView.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    private void goToCoinToMoney(View v) {
        Intent intent = new Intent(getActivity(), CoinToMoneyActivity.class);
        startActivity(intent);
    }

    private void bindClickListeners() {
        exchangeTextView.setOnClickListener(v -> goToCoinToMoney(v));

        // Opens the rules screen without a request code, so this path does not count toward the
        // rules newbie task.
        earnRuleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getContext()).logEvent("goto_how_money", "from 规则");

                //赚钱规则
                startActivity(new Intent(getActivity(), HowMakeMoneyActivity.class));
            }
        });

        //现金
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cash screen without RESULT_CASH, so unlike viewMoneyTextView it does
                // not complete the cash newbie task.
                Analytics.getInstance(getActivity()).logEvent("enter_money", "任务");
                startActivity(new Intent(getActivity(), DollarActivity.class));
            }
        });

        //【赚钱攻略】
        viewNowRuleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getContext()).logEvent("goto_how_money", "from 新手任务");

                // With RESULT_HOW_MAKE, onActivityResult marks the rules task done and grants 200
                // coins once the user returns.
                startActivityForResult(new Intent(getActivity(), HowMakeMoneyActivity.class),
                        RESULT_HOW_MAKE);
            }
        });

        //【查看金币】
        viewCoinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("enter_coin", "任务-新手任务");
                // With RESULT_COIN, returning from the coin screen completes the coin task worth
                // 100 coins.
                startActivityForResult(new Intent(getActivity(), GoldActivity.class),
                        RESULT_COIN);
            }
        });

        //【查看现金】
        viewMoneyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity())
                        .logEvent("enter_money", "任务-新手任务");

                // Returning from here completes the cash task worth 100 coins.
                startActivityForResult(new Intent(getActivity(), DollarActivity.class), RESULT_CASH);

            }
        });

        //【立即看书】
        viewNowBookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("click_read", "任务");
                // This cast assumes the host is MainActivity. The navigator lambda moves its pager
                // to the first page when navigate runs.
                MainActivity activity = (MainActivity) getActivity();
                activity.setNavigator(viewPager -> {
                    viewPager.setCurrentItem(0);
                });
                activity.navigate();
            }
        });

        //【立即分享】
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("click_share", "任务");

                // If task coins are still unshared, the tap shows the share reward instead of
                // sharing. Otherwise it shares and sets share_in_task, which onPageStart reads and
                // clears.
                if (totalCoin > 0) {
                    showShareReward();
                } else {
                    ResultShareDialog.shareApp(getActivity());
                    //标记已经分享，下次切换到任务中心的时候自动弹出看广告提示
                    SpUtils.putBoolean(getActivity(), "share_in_task", true);

                }

            }
        });

        //【立即签到】
        viewNowSignTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签到页面
                Analytics.getInstance(getContext()).logEvent("enter_sign", "任务");

                Intent intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);
            }
        });

        //立即转盘
        taskViewNowWheelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable()) {
                    Analytics.getInstance(getContext()).logEvent("click_whell", "任务");

                    //转盘
                    Intent intent = new Intent(getActivity(), WheelActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showRes(R.string.network_error);
                }
            }
        });

        //如果三个任务都做完了，直接隐藏起来
        if (ruleDone && coinDone && moneyDone) {
            newTask.setVisibility(View.GONE);
        }
        if (ruleDone) {
            //隐藏初级任务
            howMakeMoney.setVisibility(View.GONE);
        }
        if (coinDone) {
            lookCoin.setVisibility(View.GONE);
        }
        if (moneyDone) {
            lookMoney.setVisibility(View.GONE);
        }

    }

    /**
     * These are the request codes for the three newbie-task screens. onActivityResult maps each
     * one to its SpUtils key, reward step and row to hide.
     */
    private static final int RESULT_HOW_MAKE = 1;//查看赚钱规则
    private static final int RESULT_COIN = 2;//查看金币金额
    private static final int RESULT_CASH = 3;//查看现金金额


    /**
     * These flags mirror the SpUtils keys conf_new_task_rule, conf_new_task_coin and
     * conf_new_task_MONEY. Once all three are true, the whole newbie block is hidden.
     */
    private boolean ruleDone;
    private boolean coinDone;
    private boolean moneyDone;

    /**
     * A task is marked done for any resultCode, so simply returning from the opened screen earns
     * the reward. Other request codes change nothing except the final all-done check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_HOW_MAKE://查看赚钱规则
                howMakeMoney.setVisibility(View.GONE);
                SpUtils.putBoolean(getActivity(), "conf_new_task_rule", true);
                taskStep = 10;
                ruleDone = true;
                // This must follow the taskStep assignment, because saveNewTaskReward picks the
                // record type and coin amount from it.
                saveNewTaskReward();
                break;
            case RESULT_COIN://查看金币金额
                SpUtils.putBoolean(getActivity(), "conf_new_task_coin", true);
                lookCoin.setVisibility(View.GONE);
                taskStep = 12;
                coinDone = true;
                saveNewTaskReward();
                break;
            case RESULT_CASH://查看现金金额
                SpUtils.putBoolean(getActivity(), "conf_new_task_MONEY", true);
                taskStep = 14;
                lookMoney.setVisibility(View.GONE);
                moneyDone = true;
                saveNewTaskReward();
                break;
        }
        if (ruleDone && coinDone && moneyDone) {
            //如果三个任务都做完了，直接隐藏起来
            newTask.setVisibility(View.GONE);
        }
    }

    private long totalCoin;//累计的金币数量，分享后置0
    private long shareCoin;//分享之前记录之前累计的金币奖励数量，便于奖励翻倍金币计算
    /**
     * Loaded on each page start. showShareReward iterates over it and is reached only when
     * totalCoin > 0, which requires this list to have been loaded.
     */
    private List<CoinRecord> taskRecords;

    /**
     * Runs each time the page becomes visible: it refreshes the totals, then sums the coins of the
     * task records. Example: records of 200 and 100 give totalCoin 300, which becomes the share
     * button's label unless a pending share flag opens the reward dialog instead.
     */
    @Override
    public void onPageStart() {
        refreshAssets();
        taskRecords = CoinDao.getInstance().getTaskRecords();
        if (taskRecords != null) {
            // Reset before summing so repeated page starts do not pile up. If the DAO returns
            // null, the previous total and label stay unchanged.
            totalCoin = 0;
            for (CoinRecord taskRecord : taskRecords) {
                totalCoin = totalCoin + taskRecord.getCoin();
            }
            if (totalCoin > 0) {
                //分享后回到任务中心时自动弹出分享奖励，并清除标记
                if (SpUtils.getBoolean(getActivity(), "share_in_task", false)) {
                    SpUtils.putBoolean(getActivity(), "share_in_task", false);
                    Analytics.getInstance(getActivity()).logEvent("click_share", "任务中心自动");
                    showShareReward();
                } else {
                    txtShare.setText("获得" + totalCoin + "金币");
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_layout;
    }


    /**
     * Coins go through formatWan. Cash shows "0" when it is exactly zero; otherwise it is rounded
     * half-up to three decimals, so 1.23456 becomes 1.235 and 2.5 stays 2.5.
     */
    private void refreshAssets() {
        long totalRewards = CoinDao.getInstance().getTotalCoin();
        myGoldTextView.setText(NumberFormatUtils.formatWan(totalRewards));

        double balance = CashDao.getInstance().getBalance();
        if (balance == 0) {
            myCashTextView.setText("0");
        } else {
            BigDecimal dealBalance = new BigDecimal(balance);
            double amount = dealBalance.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            myCashTextView.setText("" + amount);
        }
    }

    private void initGoldDialog() {
        goldDialog = new GoldDialog(getActivity());
        goldDialog.setOnConfirmListener(new GoldDialog.GoldConfirmListener() {
            @Override
            public void onConfirm() {
                rewardManager.addListener(rewardListener);
                rewardManager.showAd(getActivity());
            }
        });
    }

    /**
     * Called after the ad reward. An open dialog is closed first, then the dialog is reopened with
     * doubling disabled; it keeps the title, message and coin text set by the reward that led to
     * the ad.
     */
    private void showGoldDialog() {
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        goldDialog.setDoubleEnabled(false);
        goldDialog.show();

    }

    /**
     * Turns the pending step into a saved coin record: step 10 gives type 10 and 200 coins, while
     * steps 12 and 14 give 100. taskStep then moves to 11, 13 or 15 so that saveRewardRecord can
     * tag the ad bonus. The record is saved even when the dialog is already open and is therefore
     * not reshown.
     */
    private void saveNewTaskReward() {
        CoinRecord taskRecord = new CoinRecord();
        if (taskStep == 10) {
            taskRecord.setType(10);
            taskStep = 11;
            rewardAmount = 200;
        } else if (taskStep == 12) {
            taskRecord.setType(12);
            taskStep = 13;
            rewardAmount = 100;
        } else if (taskStep == 14) {
            taskRecord.setType(14);
            taskStep = 15;
            rewardAmount = 100;
        }
        taskRecord.setCoin(rewardAmount);
        taskRecord.setStatus(0);
        taskRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().save(taskRecord);

        if (goldDialog != null && !goldDialog.isShowing()) {
            goldDialog.setDoubleEnabled(true);
            goldDialog.setTitleText("新手任务");
            goldDialog.setMessageText("恭喜您获得" + rewardAmount + "金币");
            goldDialog.setCoinText(rewardAmount + "");
            goldDialog.show();
        }


    }

    /**
     * Offers the accumulated task coins as the share reward and sets taskStep to 5. The amount is
     * copied to shareCoin because totalCoin is zeroed here before the ad can report back. No coin
     * record is written here; the only record for the share is the one saveRewardRecord writes
     * after the ad. Nothing happens if the dialog is already open.
     */
    private void showShareReward() {
        //标记为分享奖励，弹出奖励对话框
        if (goldDialog != null && !goldDialog.isShowing()) {
            taskStep = 5;
            goldDialog.setDoubleEnabled(true);
            goldDialog.setTitleText("分享应用");
            goldDialog.setMessageText("恭喜您获得" + totalCoin + "金币");
            goldDialog.setCoinText(totalCoin + "");
            goldDialog.show();
            shareCoin = totalCoin;
            //分享成功之后将之前累计的任务全部标记 完成
            for (CoinRecord taskRecord : taskRecords) {
                taskRecord.setShared(1);
                CoinDao.getInstance().save(taskRecord);
            }
            txtShare.setText(R.string.share);
            // Zeroed so the next share tap shares instead of rewarding again, until onPageStart
            // recomputes it.
            totalCoin = 0;
        }

    }

    /**
     * Writes the ad bonus record with type taskStep: step 5 uses shareCoin, step 11 gives 200, and
     * steps 13 and 15 give 100. Example: after the rules task, the user holds a 200-coin record of
     * type 10 from saveNewTaskReward and a 200-coin record of type 11 from here.
     */
    private void saveRewardRecord() {
        LogUtils.info("RewardCoinManager", "saveGold2DB");
        CoinRecord taskRecord = new CoinRecord();
        taskRecord.setType(taskStep);
        if (taskStep == 5) {
            Analytics.getInstance(getActivity()).logEvent("gold_getcoin_after_reward", "分享获取金币观看激励视频");
            taskRecord.setCoin(shareCoin);
        } else if (taskStep == 11) {
            LogUtils.info("RewardCoinManager", "stat_gold_getcoin_after_reward TaskFragment TASK_NEW_LOOK_RULE: 200");
            Analytics.getInstance(getActivity()).logEvent("gold_getcoin_after_reward", "新手任务-查看赚钱攻略观看激励视频");
            taskRecord.setCoin(200L);
        } else if (taskStep == 13) {
            LogUtils.info("RewardCoinManager", "TASK_NEW_LOOK_CION TaskFragment TASK_NEW_LOOK_RULE: 100");
            Analytics.getInstance(getActivity()).logEvent("gold_getcoin_after_reward", "新手任务-查看我的金币观看激励视频");

            taskRecord.setCoin(100L);
        } else if (taskStep == 15) {
            LogUtils.info("RewardCoinManager", "TASK_NEW_LOOK_CASH TaskFragment TASK_NEW_LOOK_RULE: 100");
            Analytics.getInstance(getActivity()).logEvent("gold_getcoin_after_reward", "新手任务-查看我的现金观看激励视频");

            taskRecord.setCoin(100L);
        }
        taskRecord.setStatus(0);
        taskRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().save(taskRecord);
    }

    /**
     * Kept in a field so the same instance that was added can be removed in onDestroy.
     */
    CoinRewardManager.CoinRewardListener rewardListener = new CoinRewardManager.CoinRewardListener() {

        @Override
        public void onReward() {
            LogUtils.info("RewardCoinManager", "mRewardGoldListener TaskFragment onReward");

            saveRewardRecord();
            showGoldDialog();
            ToastUtil.show("获取到翻倍奖励");
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // rewardManager is set only in initViews, so it is still null if that never ran.
        if (rewardManager != null) {
            rewardManager.removeListener(rewardListener);
        }
    }
}
