/*
 * Loads one small native ad from the ad SDK and shows it inside a given FrameLayout. load stores
 * the container, context and activity and creates the native loader and image helper, then
 * requestAd asks for a single 600x257 ad. On success, the ad view replaces the container's
 * contents, and bindAd fills in the title, description, image and icon and sets up the action
 * button by interaction type. Analytics events record the request, an error and the impression,
 * and for download ads the shared downloadListener relabels the current actionButton.
 */
package com.web.ibook.ad.toutiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.ImageOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.novel.momo.free.R;
import com.web.ibook.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class BannerAdLoader {

    private FrameLayout container;
    private TTAdNative ttAdNative;
    private Activity activity;
    private Context context;
    private AQuery2 query;

    private Button actionButton;
    private TTNativeAd boundAd;

    /**
     * AdSdkHolder.init must have run first, since getAdManager throws otherwise. Each call
     * replaces the stored container, context and activity and creates a new native loader, so a
     * later load changes where the ad is shown.
     */
    public void load(Context context,Activity activity, FrameLayout container, String codeId) {
        this.container = container;
        this.context = context;
        this.activity = activity;
        ttAdNative = AdSdkHolder.getAdManager().createAdNative(this.context);
        query = new AQuery2(this.context);
        AdSdkHolder.getAdManager().requestPermissionIfNecessary(this.context);
        requestAd(codeId);
    }


    private void requestAd(String codeId) {

        Analytics.getInstance(context).logEvent("req_banner_ad");

        // Asks for one ad at an image size of 600x257; the load callback uses only the first
        // element of the returned list.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Analytics.getInstance(context).logEvent("error_req_banner_ad");
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null first element ends the callback and leaves the container's current views
                // in place.
                if (list.get(0) == null) {
                    return;
                }

                //native_ad_small
                View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_small, container, false);
                if (adView == null) {
                    return;
                }

                // Clearing the old button reference before the container is emptied makes download
                // callbacks skip their updates until bindAd sets the new button.
                if (actionButton != null) {
                    actionButton = null;
                }

                // Removing all views first keeps a single ad view in the container after repeated
                // loads.
                container.removeAllViews();
                container.addView(adView);

                bindAd(adView, list.get(0));
            }
        });
    }

    /**
     * Looks up views by id in native_ad_small. The image and icon are loaded asynchronously by
     * AQuery2, and only when the SDK marks them valid; otherwise those views are left untouched.
     */
    private void bindAd(View adView, TTNativeAd ad) {
        TextView titleTv = adView.findViewById(R.id.tv_native_ad_title);
        TextView descriptionTv = adView.findViewById(R.id.tv_native_ad_desc);
        ImageView closeView = adView.findViewById(R.id.img_native_dislike);
        titleTv.setText(ad.getTitle());
        descriptionTv.setText(ad.getDescription());

        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                query.id(adView.findViewById(R.id.iv_native_image)).image(image.getImageUrl());
            }
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
            query.id(adView.findViewById(R.id.iv_native_icon)).image(icon.getImageUrl(), options);
        }

        // The download listener writes to this field, so it always points at the most recently
        // bound button; the ad bound before stops reporting to it.
        actionButton = adView.findViewById(R.id.btn_native_creative);
        if (boundAd != null) {
            boundAd.setDownloadListener(null);
        }
        boundAd = ad;
        // Interaction type 4 gets the download activity and the shared listener; type 5 gets a
        // call label; types 2 and 3 get a view-details label; any other type hides the button.
        switch (ad.getInteractionType()) {
            case 4:
                ad.setActivityForDownloadApp(activity);
                actionButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(downloadListener);
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("查看详情");
                break;
            default:
                actionButton.setVisibility(View.GONE);
        }


        // The whole ad view is registered as the click area and the action button as the creative
        // area, so the SDK handles taps on either.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(actionButton);

        ad.registerViewForInteraction((ViewGroup) adView, clickViewList, creativeViewList, null,
                new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The impression event is logged only when the SDK passes a non-null ad.
                if (ad != null) {
                    Analytics.getInstance(context).logEvent("show_req_banner_ad");
                    //统计曝光
                }
            }
        });

    }

    /**
     * This listener is set on the ad bound last by this loader. It only changes the button text,
     * and it skips the update while no button is bound.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        // Each callback sets a fixed Chinese label for one download state: idle shows start,
        // active shows downloading, then paused, failed shows retry, finished shows install, and
        // installed shows open.
        @Override
        public void onIdle() {
            if (actionButton != null) {
                actionButton.setText("开始下载");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("下载中");
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("下载暂停");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("点击安装");
            }
        }

    };
}
