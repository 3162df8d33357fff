/*
 * Keeps a set of native ad slots, chosen from a server config, loading in the background and
 * notifies a registered callback each time one loads. Requests are queued on a worker thread,
 * where refresh runs under lock and posts loadSlot through mainHandler for each slot in INIT,
 * ERROR or DISMISS. A successful load marks the slot LOADED, adds it to loadedSlots and calls the
 * callback. LOADED slots are passed over by loadPending, so each slot is fetched once until its
 * state changes.
 */
package com.web.ibook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.manager.CountedItems;
import com.web.ibook.provider.ProviderFactory;
import com.web.ibook.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AdSlot池
 */


public class AdPool {

    public interface Callback {
        /**
         * 有广告位加载成功（主线程）
         */
        void onLoaded();
    }

    private static final String TAG = "AdPool";
    private final Context context;
    /**
     * Read once in the constructor; it decides which pids the pool holds.
     */
    private final CountedItems adConfig;
    private static AdPool instance;
    private ArrayList<String> pids = new ArrayList<>();
    /**
     * One PoolSlot per entry in pids; the same objects are added to loadedSlots on success.
     */
    private ArrayList<PoolSlot> slots = new ArrayList<>();
    private boolean autoRefresh;
    //保存已经加载成功的广告位
    private List<PoolSlot> loadedSlots = Collections.synchronizedList(new ArrayList<>());
    private Handler mainHandler = new Handler();
    private Object lock = new Object();
    private long refreshDelay = 10000L;//默认，十秒
    private int maxLoaded = 3;//最多能缓存加载成功的广告数量，大于此数将不再自动加载

    /**
     * A single Runnable instance, so removeCallbacks can cancel a queued refresh before a new
     * post.
     */
    private Runnable refreshTask = () -> refresh();
    private Handler workHandler;
    HandlerThread thread;
    private Callback callback;
    /**
     * Read back through isPaused and cleared by reset.
     */
    private boolean paused;

    public static synchronized AdPool getInstance() {
        if (instance == null) {
            synchronized (AdPool.class) {
                if (instance == null) {
                    instance = new AdPool();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clears only the callback and the paused flag; slot states, loadedSlots and any queued
     * refresh stay as they are.
     */
    public void reset() {
        callback = null;
        paused = false;
    }

    /**
     * Starts the worker thread before anything can post to workHandler, then builds pids from the
     * config and one INIT slot per pid.
     */
    public AdPool() {
        thread = new HandlerThread("AdListPools");
        thread.start();
        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        context = BaseApplication.getAppContext();
        adConfig = ProviderFactory.getInstance().getConfig(context, "adpoolsConfig");
        // Items 1 to 5 pick book_N_read1 to book_N_read5 in config order, and any other value is
        // ignored: items [2, 5, 9] give book_N_read2 and book_N_read5. A missing config, an empty
        // item list or a count of 0 falls back to the first three pids. A repeated item adds a
        // second slot with the same pid.
        if (adConfig != null && adConfig.getItems() != null && adConfig.getItems().size() != 0 && adConfig.getCount() != 0) {
            for (int i : adConfig.getItems()) {
                if (i == 1) {
                    pids.add("book_N_read1");
                } else if (i == 2) {
                    pids.add("book_N_read2");
                } else if (i == 3) {
                    pids.add("book_N_read3");
                } else if (i == 4) {
                    pids.add("book_N_read4");
                } else if (i == 5) {
                    pids.add("book_N_read5");
                }
            }
        } else {
            pids.add("book_N_read1");
            pids.add("book_N_read2");
            pids.add("book_N_read3");
        }
        for (String pid : pids) {
            PoolSlot slot = new PoolSlot();
            slot.setPid(pid);
            slot.setState(PoolSlot.State.INIT);
            slots.add(slot);
        }
    }

    /**
     * 刷新广告位
     */

    private void refresh() {
        // Under lock, auto mode loads only while canLoadMore allows and always reschedules itself
        // after refreshDelay; otherwise the pending slots are loaded once.
        synchronized (lock) {
            checkStatus();
            if (autoRefresh) {
                if (canLoadMore()) {
                    loadPending();
                }
                scheduleRefresh(false);
            } else {
                loadPending();
            }
        }
    }

    /**
     * 开始加载广告
     */
    private void loadPending() {
        // Only INIT, ERROR and DISMISS slots are posted; loadSlot then runs on the constructing
        // thread's looper once the lock is released.
        for (PoolSlot slot : slots) {
            if (slot.getState() == PoolSlot.State.INIT
                    || slot.getState() == PoolSlot.State.ERROR || slot.getState() == PoolSlot.State.DISMISS) {
                LogUtils.error(TAG, "loadAd pid：" + slot.getPid()+"--state:"+slot.getState());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSlot(slot);
                    }
                });

            } else {
                LogUtils.info(TAG, "not loadAd pid：" + slot.getPid()+"--state:"+slot.getState());
            }
        }

    }

    /**
     * With maxLoaded 3, loading is still allowed when 3 slots are held and stops at 4.
     */
    private boolean canLoadMore() {
        return this.loadedSlots != null && loadedSlots.size() <= maxLoaded;
    }

    /**
     * 下一次加载广告
     */
    private void scheduleRefresh(boolean immediate) {
        // Cancelling first keeps a single refreshTask queued; immediate gives a zero delay.
        workHandler.removeCallbacks(refreshTask);
        workHandler.postDelayed(refreshTask, immediate ? 0 : refreshDelay);
    }

    public void requestAd() {
        if (autoRefresh) {
            scheduleRefresh(true);
        } else {
            refreshNow();
        }
    }

    public void refreshNow() {
        LogUtils.info(TAG, "loadAd");
        // Replaces any queued or delayed refresh with one that runs next.
        workHandler.removeCallbacks(refreshTask);
        workHandler.post(refreshTask);
    }

    /**
     * 检查已加载的广告状态
     */
    private void checkStatus() {
        if (loadedSlots != null) {
            for (int i = loadedSlots.size() - 1; i >= 0; i--) {
                PoolSlot slot = loadedSlots.get(i);
            }
        }
        LogUtils.error(TAG, "!!!checkStatus count：" + loadedSlots.size());
    }


    private void loadSlot(PoolSlot slot) {
        String pid = slot.getPid();
        // Marked LOADING before the check, so a pid already in loadedSlots ends here without a
        // request.
        slot.setState(PoolSlot.State.LOADING);
        if (containsPid(pid)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        AdSdkHolder.getAdManager().createAdNative(context).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error(TAG, "loadAd error pid：" + pid + "--" + message);
                slot.setState(PoolSlot.State.ERROR);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // The slot goes straight to LOADED, so loadPending will not fetch it again while
                // it stays in that state.
                slot.setState(PoolSlot.State.LOADED);
                loadedSlots.add(slot);
                // The callback is read when the load arrives, so after reset clears it no one is
                // notified.
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
    }

    /**
     * 检验是否已经有此广告位
     */
    private boolean containsPid(String pid) {
        for (PoolSlot s : loadedSlots) {
            if (s.getPid().equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders slots by pid string; a null on either side compares as equal.
     */
    private Comparator<PoolSlot> comparator = new Comparator<PoolSlot>() {
        @Override
        public int compare(PoolSlot lhs, PoolSlot rhs) {
            return compareSlots(lhs, rhs);
        }

        public int compareSlots(PoolSlot lhs, PoolSlot rhs) {
            if (lhs == null || rhs == null)
                return 0;
            return lhs.getPid().compareTo(rhs.getPid());
        }
    };

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
