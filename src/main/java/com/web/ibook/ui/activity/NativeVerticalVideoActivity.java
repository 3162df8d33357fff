/*
 * Asks the ad SDK for one full-screen feed ad and shows it in adContainer. A load error, an empty
 * result or a non-video ad finishes the activity, and so does the close button.
 */
package com.web.ibook.ui.activity;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.novel.momo.free.R;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ScreenUtils;

import java.util.List;

/**
 * 转盘的视频格：展示一条竖版原生视频广告，关闭后回到转盘；加载失败直接返回
 */
public class NativeVerticalVideoActivity extends BaseActivity {

    private FrameLayout adContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_vertical_video;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        adContainer = findViewById(R.id.ad_container);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // The image size is the screen's width and height so the ad fills the activity.
        // setAdCount(1) requests a single ad, which is the only one read below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_NATIVE_VERTICAL_VIDEO_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setAdCount(1)
                .build();
        TTAdNative adNative = AdSdkHolder.getAdManager().createAdNative(this);
        // The callbacks arrive after initData has returned. Calling finish() from them closes the
        // screen even when nothing was shown.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error("NativeVerticalVideoActivity", message);
                finish();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // 只展示视频广告（imageMode 5），其他情况直接返回
                if (ads == null || ads.isEmpty() || ads.get(0).getImageMode() != 5) {
                    finish();
                    return;
                }
                showVideoAd(ads.get(0));
            }
        });
    }

    private void showVideoAd(TTFeedAd ad) {
        // Clearing the container first makes sure it holds only a single ad view.
        adContainer.removeAllViews();
        adContainer.addView(ad.getAdView());
    }
}
