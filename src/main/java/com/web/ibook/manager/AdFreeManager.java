/*
 * Tracks an ad-free reward period in shared preferences as two start/end pairs: one measured by
 * the device clock, the other anchored on a timestamp the caller passes in. extendFreeDays either
 * lengthens a running period or starts a new one. isFreeActive checks only the device-clock end
 * and wipes all four values once it has passed. checkNetIsFree fetches the current time from the
 * book API in the background and wipes the values if that time is past the stored net end. All
 * state lives in preferences, so every caller sees the same period.
 */
package com.web.ibook.manager;

import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.TimeFormatUtils;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The constructor is public, so instances other than the singleton can exist, but they all read
 * and write the same preference keys.
 */
public class AdFreeManager {

    private static AdFreeManager instance;

    public AdFreeManager() {

    }

    public static AdFreeManager getInstance() {
        synchronized (AdFreeManager.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    private static void createInstance() {
        synchronized (AdFreeManager.class) {
            if (instance == null) {
                instance = new AdFreeManager();
            }
        }
    }

    /**
     * Both pairs are extended only when the device time is before a nonzero device end and
     * currentts is before the net end. Otherwise both pairs restart: the device pair from now and
     * the net pair from currentts.
     */
    public void extendFreeDays(int days, long currentts) {
        long start = SpUtils.get(BaseApplication.getAppContext(), "free_start_time", 0l);
        long end = SpUtils.get(BaseApplication.getAppContext(), "free_end_time", 0l);
        long netstart = SpUtils.get(BaseApplication.getAppContext(), "free_net_start_time", 0l);
        long netend = SpUtils.get(BaseApplication.getAppContext(), "free_net_end_time", 0l);
        // The value is in milliseconds. The 24L forces long arithmetic, so days=3 gives
        // 3*86,400,000 = 259,200,000 ms without int overflow.
        long diffseconds = days * 24L * 60 * 60 * 1000;
        // still within the free period: extend both end times
        if (System.currentTimeMillis() < end && end != 0l && currentts < netend) {
            // Adding to the old ends keeps unused time: with the end ten hours away and days=1,
            // the new end lands 34 hours from now.
            end = end + diffseconds;
            SpUtils.put(BaseApplication.getAppContext(), "free_end_time", end);
            netend = netend + diffseconds;
            SpUtils.put(BaseApplication.getAppContext(), "free_net_end_time", netend);
            LogUtils.info("AdFreeManager", "continue setFreeDay FREE_END_TIME:" + SpUtils.formatTime(end));
            LogUtils.info("AdFreeManager", "continue setFreeDay FREE_NET_END_TIME:" + SpUtils.formatTime(netend));
        } else {
            // A period that was never set, has expired, or has passed its net end restarts from
            // now and drops any leftover time. Both pairs restart together, so they cover the same
            // length.
            start = System.currentTimeMillis();
            end = start + diffseconds;
            SpUtils.put(BaseApplication.getAppContext(), "free_start_time", start);
            SpUtils.put(BaseApplication.getAppContext(), "free_end_time", end);
            LogUtils.info("AdFreeManager", "new setFreeDay FREE_START_TIME:" + SpUtils.formatTime(start));
            LogUtils.info("AdFreeManager", "new setFreeDay FREE_END_TIME:" + SpUtils.formatTime(end));

            // The net pair starts at currentts rather than device time, so checkNetIsFree compares
            // fetched time against an end that does not depend on the device clock.
            netstart = currentts;
            netend = netstart + diffseconds;
            SpUtils.put(BaseApplication.getAppContext(), "free_net_start_time", netstart);
            SpUtils.put(BaseApplication.getAppContext(), "free_net_end_time", netend);
            LogUtils.info("AdFreeManager", "new FREE_NET_START_TIME:" + SpUtils.formatTime(netstart));
            LogUtils.info("AdFreeManager", "new FREE_NET_END_TIME:" + SpUtils.formatTime(netend));
        }
    }

    public boolean isFreeActive() {
        long start = SpUtils.get(BaseApplication.getAppContext(), "free_start_time", 0l);
        long end = SpUtils.get(BaseApplication.getAppContext(), "free_end_time", 0l);
        //从未领过免广告奖励
        if (end == 0l) {
            // A zero end means no period was granted or the times were cleared.
            return false;
        }
        //活动已结束
        if (System.currentTimeMillis() > end) {
            // Expiry by device clock also zeroes the net pair, so a later checkNetIsFree returns
            // early.
            clearFreeTimes();
            return false;
        }
        return true;
    }

    /**
     * Zero is the value every reader here treats as "no period".
     */
    private void clearFreeTimes() {
        SpUtils.put(BaseApplication.getAppContext(), "free_start_time", 0l);
        SpUtils.put(BaseApplication.getAppContext(), "free_end_time", 0l);
        SpUtils.put(BaseApplication.getAppContext(), "free_net_start_time", 0l);
        SpUtils.put(BaseApplication.getAppContext(), "free_net_end_time", 0l);
    }

    /**
     * Returns nothing; the only result is cleared preferences once a response arrives.
     */
    public void checkNetIsFree() {
        long netend = SpUtils.get(BaseApplication.getAppContext(), "free_net_end_time", 0l);
        // With no net end stored there is nothing to check, and no request is sent.
        if (netend == 0l) {
            return;
        }
        // Cancels the previous request, so only the newest response can clear the times.
        if (disposable != null) {
            disposable.dispose();
        }
        BookApi bookApi = ApiClient.getInstance().create(BookApi.class);
        bookApi.getCurrentTs()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new Observer<TsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the next call can cancel this request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(TsEntity value) {
                        handleEntity(value);
                    }

                    // Errors and completion do nothing, so the stored times stay as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // netend is the value read before the request was sent. A response with a
                    // nonzero code or a nonpositive ts changes nothing.
                    public void handleEntity(TsEntity entity) {
                        if (entity != null && entity.getCode() == 0) {
                            if (entity.getData().getTs() > 0) {
                                long ts = entity.getData().getTs();
                                LogUtils.info("AdFreeManager", "checkNetIsFree currentNetTime:" + SpUtils.formatTime(ts));
                                // Only a fetched time strictly past the net end clears the period,
                                // and it clears the device-clock pair too, even if that pair still
                                // has time left.
                                if (ts > netend) {
                                    clearFreeTimes();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Handle of the latest time request; null until the first request subscribes.
     */
    private Disposable disposable;

    /**
     * Formats end minus start, which is the full length of the period rather than the time left
     * from now. After a fresh 3-day grant this is 259,200,000 ms however much time has passed.
     */
    public String getFreeRemainingText() {
        long start = SpUtils.get(BaseApplication.getAppContext(), "free_start_time", 0l);
        long end = SpUtils.get(BaseApplication.getAppContext(), "free_end_time", 0l);
        long diff = end - start;
        if (diff > 0) {
            return TimeFormatUtils.formatDuration(diff);
        } else {
            // Returns the literal text "null" when no period is stored or the end is not after the
            // start.
            return "null";
        }
    }
}
