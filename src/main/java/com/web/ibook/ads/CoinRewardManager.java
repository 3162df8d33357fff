/*
 * Keeps one rewarded-video ad preloaded and passes each verified reward to the most recently added
 * listener. A Handler tick on message code 10001 fires 1 s after construction and then every 10 s,
 * asking the ad SDK for a video whenever the loading flag is clear. The loaded ad is held until
 * showAd plays it once and drops the reference. Closing, a video error or a reward verification
 * clears the flag, so the next tick fetches a replacement. Ticks stop only when removeListener
 * leaves the list empty.
 */
package com.web.ibook.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoinRewardManager implements Handler.Callback {
    private Context appContext;
    private final TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    private static CoinRewardManager instance;
    private boolean downloading;
    private List<Object> pendingItems;
    private List<String> rewardCodes;
    private Set<String> pendingKeys;
    private int retryLimit;

    /**
     * Lazily builds the single shared instance under the class lock. The context is used only on
     * the first call; later calls ignore it and return the existing manager.
     */
    public static CoinRewardManager getInstance(Context context) {
        synchronized (CoinRewardManager.class) {
            if (instance == null) {
                createInstance(context);
            }
        }
        return instance;
    }

    /**
     * Takes the same class monitor again, which Java allows re-entrantly. It re-checks null so a
     * second construction cannot happen even if this is called outside getInstance.
     */
    private static void createInstance(Context context) {
        synchronized (CoinRewardManager.class) {
            if (instance == null) {
                instance = new CoinRewardManager(context);
            }
        }
    }

    private Handler handler;

    /**
     * Runs once per process. The Handler created here uses the Looper of the calling thread, so
     * the first getInstance call must come from a thread with a Looper, and all ticks and loads
     * then run on that thread.
     */
    private CoinRewardManager(Context context) {
        pendingKeys = new HashSet<>();
        pendingItems = new ArrayList<>();
        rewardCodes = new ArrayList<>();
        retryLimit = 3;
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held by the static instance.
        appContext = context.getApplicationContext();
        rewardCodes.add("coin_V_reward1");
        rewardCodes.add("coin_V_reward2");
        adNative = AdSdkHolder.getAdManager().createAdNative(BaseApplication.getAppContext());
        handler = new Handler(this);
        // The first tick uses the short 1000 ms delay. Because it is only queued, the listeners
        // assignment below completes before it can run on the Handler's own thread.
        scheduleCheck(true);
        listeners = new ArrayList<>();
    }

    /**
     * Handles only message code 10001. Each tick starts a load attempt and queues the next tick 10
     * s later, so ticks repeat until cancelScheduled removes them. Any other message returns false
     * so the Handler falls back to its own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.what == 10001) {
            loadRewardVideo();
            scheduleCheck(false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The hasMessages check keeps at most one pending tick, so repeated calls never stack timers.
     * hurry picks 1000 ms instead of 10000 ms.
     */
    private void scheduleCheck(boolean hurry) {
        if (handler != null && !handler.hasMessages(10001)) {
            handler.sendEmptyMessageDelayed(10001, hurry ? 1000 : 10000);
        }
    }


    /**
     * Stops the periodic tick only when no listener is left. With [A], removing A clears the
     * queue; with [A, B], removing A leaves ticks running.
     */
    private void cancelScheduled() {
        if ((listeners == null || listeners.isEmpty()) && handler != null) {
            handler.removeMessages(10001);
        }
    }

    /**
     * True from the start of a request until the shown ad closes, errors or verifies a reward.
     * While it is set, ticks skip loading, whether an ad is in flight or waiting to be shown.
     */
    private boolean loading = false;

    /**
     * Returns at once while a request or a held ad is pending. Otherwise it builds a portrait slot
     * (orientation 1, 1080x1920) for a reward amount of 3 and starts an asynchronous load whose
     * callbacks update loading and rewardVideoAd.
     */
    private void loadRewardVideo() {
        if (loading)
            return;

        loading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_COIN_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error(TAG, "loadRewardVideoAd onError");
                // Clearing the flag on failure lets the next 10 s tick retry the request.
                loading = false;
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.info(TAG, "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The flag stays true after a successful load so later ticks do not replace the
                // unshown ad. Only the interaction callbacks below clear it.
                loading = true;
                CoinRewardManager.this.rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.info(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.info(TAG, "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.info(TAG, "onAdClose");
                        loading = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.info(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.info(TAG, "onVideoError");
                        loading = false;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtils.info(TAG, "onRewardVerify");
                        loading = false;
                        // Only a verified reward reaches the listener; an unverified callback
                        // still clears loading so a new ad is fetched.
                        if (rewardVerify) {
                            notifyReward();
                        }
                    }
                });

                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // downloading only stops the active-download message from repeating: the
                        // first progress callback sets it, and onIdle resets it.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                            LogUtils.info(TAG, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.info(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.info(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.info(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtils.info(TAG, "安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }


    /**
     * Plays the held ad once and drops the reference so it is never shown twice. With no ad ready
     * the call does nothing. loading stays true until the ad's close, error or reward callback.
     */
    public synchronized void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
        }
    }

    public interface CoinRewardListener {
        void onReward();
    }

    private ArrayList<CoinRewardListener> listeners;

    /**
     * Moves l to the front whether or not it was already present, so a listener is never
     * duplicated; adding B to [A, B] gives [B, A]. It also queues a 10 s tick if none is pending,
     * restarting ticks that cancelScheduled had stopped.
     */
    public void addListener(CoinRewardListener l) {
        if (listeners != null) {
            if (listeners.contains((l))) {
                listeners.remove(l);
                listeners.add(0, l);
            } else {
                listeners.add(0, l);
            }
        }
        scheduleCheck(false);
    }

    /**
     * Removes l if present, then stops the ticks only if the list is now empty.
     */
    public void removeListener(CoinRewardListener l) {
        if (listeners != null) {
            if (listeners.contains(l))
                listeners.remove(l);
        }
        cancelScheduled();
    }

    private static final String TAG = "CoinRewardManager";

    /**
     * Called from the reward-verify callback. Exceptions thrown by the listener are swallowed so
     * they do not propagate into the ad SDK's callback.
     */
    private void notifyReward() {
        LogUtils.verbose(TAG, "");
        if (listeners != null && listeners.size() > 0) {
            try {
                // only the most recently added listener is notified
                CoinRewardListener l = listeners.get(0);
                l.onReward();
            } catch (Exception e) {

            }
        }
    }
}
