// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): a feed ad; the stand-in's shows a plain grey view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTFeedAd extends TTNativeAd {

    private final Context context;

    TTFeedAd(Context context, TTGlobalAppDownloadController downloadController, String appName) {
        super(downloadController, appName);
        this.context = context;
    }

    /**
     * 5: a video ad, whose view is getAdView().
     */
    public int getImageMode() {
        // The same mode for every ad in this stub, where the SDK returns the image mode of each
        // loaded ad.
        return 5;
    }

    public View getAdView() {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        if (listener != null) {
            listener.onVideoLoad(this);
        }
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }
}
