// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): a splash ad; the stand-in's is a solid coloured view
// with the word 广告 that reports its show and, after SHOW_MILLIS, the end of its countdown, unless the view
// has left the window by then.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    static final long SHOW_MILLIS = 2000;

    private final TextView splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setBackgroundColor(0xFF3F51B5);
        splashView.setTextColor(Color.WHITE);
        splashView.setTextSize(32);
        splashView.setGravity(Gravity.CENTER);
        splashView.setText("广告");
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        // Only the show and the time-over are reported: onAdClicked and onAdSkip never fire in
        // this stub, unlike the SDK's splash, which can be clicked and skipped.
        handler.post(() -> listener.onAdShow(splashView, 0));
        handler.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
