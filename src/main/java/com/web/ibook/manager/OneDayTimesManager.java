/*
 * Counts per-day uses of three actions (types 0, 1 and 2, stored under readgoldtimes, bigturntimes
 * and sharetimes) against limits from a "dayTimesConfig" config. The counts persist in preferences
 * next to a stored date. Each limit check first runs checkToday. On a new date it zeroes the
 * counters, calls assignRewards, reloads the config and sends the previous day's wheel, coin and
 * cash statistics. Callers ask isLimitReached(type) before an action and recordUsage(type) after
 * it. The increment methods never check the date, so a limit check should come first on a new day.
 */
package com.web.ibook.manager;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.provider.ProviderFactory;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.RandomRewardGenerator;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.analytics.Analytics;

public class OneDayTimesManager {

    private static OneDayTimesManager instance;
    private static DayTimesConfig config;
    private static RandomRewardGenerator timesHelper;

    /**
     * 管理每天领取阅读金币的次数，跨天刷新
     */
    private OneDayTimesManager() {
        // On a new day checkToday has already zeroed and saved the counts, so loading is needed
        // only when the stored date is today.
        if (checkToday()) {
            readGoldTimes = SpUtils.get(BaseApplication.getAppContext(), "readgoldtimes", 0);
            bigTurnTimes = SpUtils.get(BaseApplication.getAppContext(), "bigturntimes", 0);
            shareTimes = SpUtils.get(BaseApplication.getAppContext(), "sharetimes", 0);
        }
    }

    public static OneDayTimesManager getInstance() {
        synchronized (OneDayTimesManager.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    private static void createInstance() {
        synchronized (OneDayTimesManager.class) {
            if (instance == null) {
                // Must exist before the constructor runs, because the constructor's date check can
                // call resetDailyTimes, which uses it.
                timesHelper = new RandomRewardGenerator();
                instance = new OneDayTimesManager();
                // Loaded after construction, so it replaces any config fetched by a reset inside
                // the constructor.
                config = ProviderFactory.getInstance().getConfig(BaseApplication.getAppContext(), "dayTimesConfig");
            }
        }
    }

    /**
     * Clears memory and preferences together, so a restart cannot bring back yesterday's counts.
     */
    private void resetDailyTimes() {
        readGoldTimes = 0;
        bigTurnTimes = 0;
        shareTimes = 0;
        SpUtils.put(BaseApplication.getAppContext(), "readgoldtimes", readGoldTimes);
        SpUtils.put(BaseApplication.getAppContext(), "bigturntimes", bigTurnTimes);
        SpUtils.put(BaseApplication.getAppContext(), "sharetimes", shareTimes);
        timesHelper.assignRewards(BaseApplication.getAppContext());
        config = ProviderFactory.getInstance().getConfig(BaseApplication.getAppContext(), "dayTimesConfig");
        // Runs after the counters are cleared; the wheel count it reads is a separate key that it
        // clears itself.
        reportWheelAndWealthStats();
    }

    private void reportWheelAndWealthStats() {
        // Reports the day's wheel count only if it is positive, then resets it for the next day.
        long count = SpUtils.get(BaseApplication.getAppContext(), "WHEEL_TIMES_ONEDAY", 0l);
        if (count > 0) {
            Analytics.getInstance(BaseApplication.getAppContext()).onEvent("play_wheel_times_umeng", SpUtils.longToString(count));
        }
        SpUtils.put(BaseApplication.getAppContext(), "WHEEL_TIMES_ONEDAY", 0l);

        // Totals above 10000 are bucketed by upper bound, e.g. 60000 goes to 50000-70000. Above
        // 150000 the exact value is sent, and 10000 or less sends nothing.
        long goldEarn = CoinDao.getInstance().getTotalCoin();
        if (goldEarn > 10000) {
            if (goldEarn <= 50000) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("gold_num", "10000-50000之间");
            } else if (goldEarn <= 70000) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("gold_num", "50000-70000之间");
            } else if (goldEarn <= 100000) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("gold_num", "70000-100000之间");
            } else if (goldEarn <= 150000) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("gold_num", "100000-150000之间");
            } else {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("gold_num", "金币值 " + goldEarn);
            }
        }
        // Balances over 2 are bucketed by whole units up to 9, e.g. 4.5 goes to 4-5. Above 9 the
        // exact amount is sent.
        double cash = CashDao.getInstance().getBalance();
        if (cash > 2) {
            if (cash <= 3) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "2-3元之间");
            } else if (cash <= 4) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "3-4元之间");
            } else if (cash <= 5) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "4-5元之间");
            } else if (cash <= 6) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "5-6元之间");
            } else if (cash <= 7) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "6-7元之间");
            } else if (cash <= 8) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "7-8元之间");
            } else if (cash <= 9) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "8-9元之间");
            } else if (cash > 9) {
                Analytics.getInstance(BaseApplication.getAppContext()).onEvent("stat_mine_money_num", "元为 " + cash);
            }
        }
    }

    /**
     * The date check comes first, so a count left from yesterday is reset before the comparison.
     */
    private boolean readGoldLimitReached() {
        checkToday();
        LogUtils.info("OneDayTimesManager", "mReadGoldTimes:" + readGoldTimes);
        return readGoldTimes >= config.getReadGoldLimit();
    }

    private boolean bigTurnLimitReached() {
        checkToday();
        return bigTurnTimes >= config.getBigTurnLimit();
    }

    private boolean shareLimitReached() {
        checkToday();
        return shareTimes >= config.getShareLimit();
    }

    /**
     * Set on every checkToday call; holds "null" until the first call.
     */
    private String currentDate = "null";

    private void incReadGold() {
        readGoldTimes++;
        SpUtils.put(BaseApplication.getAppContext(), "readgoldtimes", readGoldTimes);
    }

    private void incBigTurn() {
        bigTurnTimes++;
        SpUtils.put(BaseApplication.getAppContext(), "bigturntimes", bigTurnTimes);
    }

    private void incShare() {
        shareTimes++;
        SpUtils.put(BaseApplication.getAppContext(), "sharetimes", shareTimes);
    }

    /**
     * Returns true when the stored date is today. Otherwise it saves today's date, resets
     * everything and returns false.
     */
    private boolean checkToday() {
        //check date
        String oldDate = SpUtils.get(BaseApplication.getAppContext(), "check_today", "null");
        currentDate = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // On first run the default "null" never equals a "yyyy-MM-dd" date, so a reset always
        // happens.
        if (!oldDate.equals(currentDate)) {
            SpUtils.put(BaseApplication.getAppContext(), "check_today", currentDate);
            resetDailyTimes();
            return false;
        }
        return true;
    }

    private int readGoldTimes = 0;
    private int bigTurnTimes = 0;
    private int shareTimes = 0;

    /**
     * Unknown types return false, so they are treated as having no limit.
     */
    public boolean isLimitReached(int type) {
        boolean result = false;
        switch (type) {
            case 0:
                result = readGoldLimitReached();
                break;
            case 1:
                result = bigTurnLimitReached();
                break;
            case 2:
                result = shareLimitReached();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Unknown types are ignored. The counter is saved right away so it survives a restart.
     */
    public void recordUsage(int type) {
        switch (type) {
            case 0:
                incReadGold();
                break;
            case 1:
                incBigTurn();
                break;
            case 2:
                incShare();
                break;
            default:
                break;
        }
    }

    /**
     * Does not check the date, so on a new day before any limit check it still uses yesterday's
     * count. The result is negative if usage went past the limit.
     */
    public int getRemainingBigTurns() {
        return config.getBigTurnLimit() - bigTurnTimes;
    }

    public int getBigTurnLimit() {
        return config.getBigTurnLimit();
    }

    /**
     * Null until getInstance has been called once.
     */
    public static RandomRewardGenerator getHelper() {
        return timesHelper;
    }
}
