// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): each load delivers placeholder ads on the main thread;
// of the native and feed ads of one loader, the first and every second one after it is a download ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    static final String APP_NAME = "广告应用";

    private final Context context;
    private final TTGlobalAppDownloadController downloadController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int served;

    TTAdNative(Context context, TTGlobalAppDownloadController downloadController) {
        this.context = context.getApplicationContext();
        this.downloadController = downloadController;
    }

    private String nextAppName() {
        return served++ % 2 == 0 ? APP_NAME : null;
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        mainHandler.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        mainHandler.post(() -> {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeAd(downloadController, nextAppName()));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        mainHandler.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTFeedAd(context, downloadController, nextAppName()));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /**
     * The placeholder is ready at once, so the timeout never fires.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        mainHandler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
