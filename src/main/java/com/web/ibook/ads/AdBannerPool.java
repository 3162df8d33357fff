/*
 * Keeps two fixed banner ad slots loading in the background and hands them out one at a time.
 * Requests are queued on a worker thread, where refresh runs under lock and posts a loadSlot call
 * through mainHandler for each slot in INIT, ERROR or DISMISS. A successful load stores the ad in
 * ads under its pid, marks the slot ToShow and adds it to loadedSlots. nextSlot picks the held
 * slot with the lowest pid and marks it LOADED; a later call that finds a handed-out slot first
 * recycles it to INIT and queues a reload. bindBanner turns a handed-out slot into a view by
 * looking up its stored ad.
 */
package com.web.ibook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.novel.momo.free.R;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdSlot池
 */
public class AdBannerPool {

    public interface Listener {

    }

    private static final String TAG = "AdBannerPool";
    private final Context context;
    private static AdBannerPool instance;
    private ArrayList<String> pids = new ArrayList<>();
    /**
     * One PoolSlot per pid, in pid order; these same objects are what loadedSlots holds, so a
     * state set through either list is seen by both.
     */
    private ArrayList<PoolSlot> slots = new ArrayList<>();
    private boolean autoRefresh;
    private List<PoolSlot> loadedSlots = Collections.synchronizedList(new ArrayList<>());//保存已经加载成功的广告位
    private Map<String, TTNativeAd> ads = new HashMap<>();//各广告位（pid）最近加载到的广告，只在主线程读写
    private Handler mainHandler = new Handler();
    /**
     * Shared by refresh and nextSlot so a slot cannot be handed out or recycled while a refresh is
     * checking states and posting loads.
     */
    private Object lock = new Object();
    /**
     * Milliseconds between automatic refreshes; 10000L is ten seconds.
     */
    private long refreshDelay = 10000L;
    private int maxLoaded = 2;//最多能缓存加载成功的广告数量，大于此数将不再自动加载
    private Listener listener;
    /**
     * A single Runnable instance, so removeCallbacks in scheduleRefresh and refreshNow can cancel
     * a queued refresh before posting a new one.
     */
    private Runnable refreshTask = () -> refresh();
    /**
     * Bound to the looper of thread; it only runs the posted refreshTask, as handleMessage adds no
     * handling.
     */
    private Handler workHandler;
    HandlerThread thread;
    /**
     * Read only by refresh in auto mode: while true, refresh keeps rescheduling itself but posts
     * no loads.
     */
    private boolean paused = false;

    /**
     * Creates the pool on the first call and returns that same instance afterwards.
     */
    public static synchronized AdBannerPool getInstance() {
        if (instance == null) {
            synchronized (AdBannerPool.class) {
                if (instance == null) {
                    instance = new AdBannerPool();
                }
            }
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the worker thread first so workHandler has a looper, then builds one INIT slot per
     * banner pid. mainHandler is created during field initialisation with the looper of the
     * constructing thread, so the first getInstance call must come from a thread that has a
     * looper, or the Handler constructor throws.
     */
    public AdBannerPool() {
        thread = new HandlerThread("AdBannerListPools");
        thread.start();
        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        context = BaseApplication.getAppContext();
        pids.add("book_B_Banner1");
        pids.add("book_B_Banner2");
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
        // The lock keeps a refresh from interleaving with nextSlot. In auto mode the refresh
        // reschedules itself every refreshDelay, even when at capacity or paused, but loads
        // nothing while paused. Otherwise it loads once.
        synchronized (lock) {
            checkStatus();
            if (autoRefresh) {
                if (!paused && canLoadMore()) {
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

        // Only INIT, ERROR and DISMISS slots are queued, and every other state is skipped, so a
        // slot is not requested again while it is loading or held. loadSlot is posted to
        // mainHandler, so it runs after refresh has released lock, on the constructing thread.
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
     * Loading is allowed while the held count is at most maxLoaded: with maxLoaded 2, counts 0, 1
     * and 2 pass and 3 stops.
     */
    private boolean canLoadMore() {
        return this.loadedSlots != null && loadedSlots.size() <= maxLoaded;
    }

    /**
     * 下一次加载广告
     */
    private void scheduleRefresh(boolean immediate) {
        // Cancelling first keeps at most one refreshTask queued, so repeated calls restart the
        // timer rather than stacking refreshes; immediate gives a zero delay.
        workHandler.removeCallbacks(refreshTask);
        workHandler.postDelayed(refreshTask, immediate ? 0 : refreshDelay);
    }

    /**
     * In auto mode this restarts the periodic chain with an immediate run; otherwise a single
     * refresh is queued.
     */
    public void requestAd() {
        if (autoRefresh) {
            scheduleRefresh(true);
        } else {
            refreshNow();
        }
    }

    public void refreshNow() {
        LogUtils.info(TAG, "loadAd");
        // Drops a queued or delayed refreshTask so this post replaces it instead of running
        // alongside it.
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

    /**
     * 把广告位的横幅放进容器，替换容器里原有的
     */
    public void bindBanner(PoolSlot slot, ViewGroup adContainer) {
        // Only an ad stored by a successful load can be bound; with none for this pid the
        // container keeps its current views.
        TTNativeAd ad = ads.get(slot.getPid());
        if (ad == null) {
            return;
        }
        // Inflated with attachToRoot false so it takes the container's layout params without being
        // attached yet; the old views are removed only after the new one is built. Must run on the
        // thread that owns the container's views.
        View adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.native_ad_small, adContainer, false);
        ((TextView) adView.findViewById(R.id.tv_native_ad_title)).setText(ad.getTitle());
        ((TextView) adView.findViewById(R.id.tv_native_ad_desc)).setText(ad.getDescription());
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }


    private void loadSlot(PoolSlot slot) {
        String pid = slot.getPid();
        // The slot is marked LOADING before the check, so a pid already held in loadedSlots ends
        // here with no request, and loadPending will not queue it again until its state changes.
        slot.setState(PoolSlot.State.LOADING);
        if (containsPid(pid)) {
            return;
        }
        // Asks the SDK for a single native ad for this pid.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        AdSdkHolder.getAdManager().createAdNative(context).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error(TAG, "loadAd error pid：" + pid + "--" + message);
                // ERROR makes the slot eligible again on the next refresh.
                slot.setState(PoolSlot.State.ERROR);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // 待展示：nextSlot 交出时才标成 LOADED
                ads.put(pid, list.get(0));
                slot.setState(PoolSlot.State.ToShow);
                // Adding it makes the slot visible to nextSlot and counts it toward canLoadMore.
                loadedSlots.add(slot);
            }
        });
    }

    /**
     * 检验是否已经有此广告位
     */
    private boolean containsPid(String pid) {
        // Matches by pid string, so any held slot with the same pid counts as present.
        for (PoolSlot s : loadedSlots) {
            if (s.getPid().equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取下一个广告位
     */

    public PoolSlot nextSlot() {
        PoolSlot next = null;
        synchronized (lock) {

            try {
                // With nothing held, a refresh is queued and the caller gets null at once; a
                // loaded ad only becomes available on a later call.
                if (loadedSlots.size() <= 0) {
                    refreshNow();//刷新广告
                    return null;
                }
                // Sorting by pid puts book_B_Banner1 ahead of book_B_Banner2, so the lowest pid is
                // always the candidate.
                Collections.sort(loadedSlots, comparator);
                next = loadedSlots.get(0);

                // A slot already handed out (LOADED, SHOW or DISMISS) goes back to INIT for
                // reloading, and the next entry is returned in its place. If the list is then
                // empty, null is returned.
                if (next != null && (next.getState() == PoolSlot.State.LOADED || next.getState() == PoolSlot.State.SHOW ||
                        next.getState() == PoolSlot.State.DISMISS)) {
                    LogUtils.error(TAG, "getPid pid error:" + next.getPid() + "---state:" + next.getState());
                    // Example: holding book_B_Banner1 (LOADED) and book_B_Banner2 (ToShow),
                    // book_B_Banner1 is removed and reset to INIT, book_B_Banner2 is returned
                    // still in ToShow, and refreshNow queues book_B_Banner1 for reloading.
                    loadedSlots.remove(next);
                    next.setState(PoolSlot.State.INIT);
                    next = null;
                    LogUtils.info(TAG, "getPid real size:" + loadedSlots.size());

                    for (PoolSlot slot : loadedSlots) {
                        if (slot != null) {
                            next = slot;
                            break;
                        }
                    }
                    refreshNow();
                } else if (next != null) {
                    // A fresh ToShow slot is handed out and marked LOADED, so the next call that
                    // sorts it first recycles it.
                    next.setState(PoolSlot.State.LOADED);
                }
                LogUtils.info(TAG, "getPid size:" + loadedSlots.size());
                if (next == null) {
                    return null;
                }

            } catch (IndexOutOfBoundsException e) {
            }
        }
        if (next != null)
            LogUtils.info(TAG, "getPid :" + next.getPid());
        return next;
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


    /**
     * Takes effect at the next refresh; nothing is scheduled or cancelled here.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
