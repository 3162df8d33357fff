// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): a native ad; the stand-in's is a plain text placeholder,
// either a landing page or, with an app name, a download ad whose click starts its download task.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private final TTGlobalAppDownloadController downloadController;
    final String appName;
    TTAppDownloadListener downloadListener;
    TTGlobalAppDownloadController.Task task;

    TTNativeAd(TTGlobalAppDownloadController downloadController, String appName) {
        this.downloadController = downloadController;
        this.appName = appName;
    }

    public String getTitle() {
        // Every ad here has this fixed title and the fixed description below, where the SDK gives
        // the loaded ad's own text.
        return "广告";
    }

    public String getDescription() {
        return "广告位";
    }

    public String getSource() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    /**
     * 4: a download ad; 3: a landing page, so no download starts.
     */
    public int getInteractionType() {
        return appName != null ? 4 : 3;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    /** A listener set before the download starts hears, once the caller is done, that it is idle. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (task == null && listener != null && downloadListener == listener) {
                listener.onIdle();
            }
        });
    }

    public DownloadStatusController getDownloadStatusController() {
        // Always null in this stub, so callers get no controller to pause or resume this ad's
        // download, where the SDK gives one for a download ad.
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    /**
     * Reports the show once the container is laid out, and a click for each registered view; a click on
     * a download ad starts its download.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                download();
                listener.onAdClicked(v, this);
            });
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    download();
                    listener.onAdCreativeClick(v, this);
                });
            }
        }
        container.post(() -> listener.onAdShow(this));
    }

    private void download() {
        if (appName != null) {
            downloadController.start(this);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
