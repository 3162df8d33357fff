/*
 * Adds up today's reading time in SpUtils, ticking once a second on the main looper. start seeds
 * the clock and begins the loop. pause banks the elapsed time and stops the loop. resume restarts
 * the clock without counting the gap. Each count stores the day and the total together, reports
 * progress and fires onTimesUp only on the tick that crosses 30 minutes.
 */
package com.web.ibook.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.contract.ReadTimeContract;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.SpUtils;

/**
 * 阅读计时：阅读页开着时每秒把读过的时间记进今天的阅读时长（跨天从零算），报告朝 30 分钟的进度，
 * 满 30 分钟时回调 onTimesUp，阅读页据此发阅读金币。
 */
public class ReadTimeTracker {

    private static final long TARGET = 30 * 60 * 1000L;
    private static final long TICK = 1000L;

    private final ReadTimeContract.Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is reused so that removeCallbacks in pause cancels exactly the tick
     * that was posted.
     */
    private final Runnable tick = this::tick;
    private boolean started;
    private boolean paused;
    private long lastTime;

    public ReadTimeTracker(ReadTimeContract.Listener listener) {
        this.listener = listener;
    }

    /** 今天的阅读时长（毫秒）。 */
    public static long getReadTime() {
        String today = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // If the stored day is not today, the total belongs to an earlier day, so it reads as 0.
        // The next addReadTime then starts the new day from the delta alone.
        if (!today.equals(SpUtils.get(BaseApplication.getAppContext(), "read_time_day", ""))) {
            return 0;
        }
        return SpUtils.getLong(BaseApplication.getAppContext(), "read_time", 0L);
    }

    private static void addReadTime(long time) {
        long total = getReadTime() + time;
        SpUtils.put(BaseApplication.getAppContext(), "read_time_day", DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        SpUtils.putLong(BaseApplication.getAppContext(), "read_time", total);
    }

    public void start() {
        started = true;
        paused = false;
        lastTime = SystemClock.elapsedRealtime();
        listener.onTimerStart();
        listener.onProgress(progress(getReadTime()));
        handler.postDelayed(tick, TICK);
    }

    public void pause() {
        if (!started || paused) {
            return;
        }
        handler.removeCallbacks(tick);
        // The elapsed time is counted before paused is set, so the partial second since the last
        // tick is kept.
        count();
        paused = true;
    }

    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        // Resetting lastTime leaves the paused interval out of the next count.
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK);
    }

    public boolean isPaused() {
        return paused;
    }

    private void tick() {
        count();
        handler.postDelayed(tick, TICK);
    }

    /** 记下上次以来读过的时间；这次跨过 30 分钟时回调 onTimesUp。 */
    private void count() {
        long now = SystemClock.elapsedRealtime();
        long before = getReadTime();
        addReadTime(now - lastTime);
        lastTime = now;
        long after = getReadTime();
        listener.onProgress(progress(after));
        // Comparing before with after fires the callback once per day. For example, 1,799,500 ms
        // plus a 1,000 ms tick gives 1,800,500, which crosses 1,800,000. Every later tick starts
        // at or above the target.
        if (before < TARGET && after >= TARGET) {
            listener.onTimesUp();
        }
    }

    private static int progress(long time) {
        // Gives an integer percent capped at 100. For example, 540,000 ms (9 minutes) × 100 /
        // 1,800,000 = 30.
        return (int) Math.min(100, time * 100 / TARGET);
    }
}
