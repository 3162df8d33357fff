/*
 * Decides where the app goes at startup while prefetching shared data. initData starts category
 * and hot-word requests that refill static lists in ApiConfig, requests remote config and checks
 * ad-free state. On first launch a 3-second task sets text conversion and routes to the hot-tag
 * picker or to main; otherwise the screen either loads a splash ad guarded by a 2-second fallback
 * message or goes straight to main. Ad errors, timeout, skip, countdown end, the fallback and a
 * return from the background all converge on goToMain, which navigates once and forwards any push
 * ids and titles that initParams collected from the intent extras.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.novel.momo.free.R;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.HotWord;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.messaging.WeakHandler;
import com.web.ibook.util.manager.ConfigManager;
import com.web.ibook.util.manager.SettingsManager;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements WeakHandler.MessageCallback {
    /**
     * Created only on a later launch without active ad-free state; loadSplashAd depends on it.
     */
    private TTAdNative adNative;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Read from "is_first" with a default of true, so a missing key counts as a first launch.
     */
    private boolean isFirstLaunch;

    /**
     * Delivers delayed message 1 to onMessage and runs the first-launch task, so
     * removeCallbacksAndMessages on this handler cancels both.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Set in onStop; onResume then treats the return to this screen as a signal to go straight to
     * main.
     */
    private boolean isStopped;
    /**
     * Set by each splash-ad load callback; the fallback message navigates only while it is still
     * false.
     */
    private boolean adFinished;


    /**
     * Holds at most the two keys push_pull_id and push_pull_title, filled from intent extras.
     */
    private Map<String, String> pushParams;

    @Override
    protected boolean useTransparentStatusBar() {

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        Analytics.getInstance(this).onEvent("goto_splash");
        SettingsManager.getInstance();
        isFirstLaunch = SpUtils.getBoolean(this, "is_first", true);
        // Flag and lists are reset before the requests so the lists are rebuilt rather than
        // appended onto old entries; classifyLoaded turns true only after a non-empty reply.
        ApiConfig.classifyLoaded = false;
        ApiConfig.maleClassifies.clear();
        ApiConfig.femaleClassifies.clear();
        loadBookClassify();
        ApiConfig.hotWords.clear();
        loadHotWords();
        ConfigManager.getInstance().requestConfig();
        AdFreeManager.getInstance().checkNetIsFree();
        if (isFirstLaunch) {
            // On first launch no ad is loaded; this task runs after 3000 ms unless onResume or
            // onDestroy removes it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Conversion is off for a simplified Chinese locale and on for any other.
                    if (SpUtils.isSimplifiedChinese()) {
                        SettingsManager.getInstance().setConvertEnabled(false);
                    } else {
                        SettingsManager.getInstance().setConvertEnabled(true);
                    }
                    // With hot tags chosen, the first-launch flag is cleared and main opens;
                    // otherwise is_first stays true and the hot-tag screen takes over.
                    if (SpUtils.hasChosenHotTags(SplashActivity.this)) {
                        if (SpUtils.getBoolean(SplashActivity.this, "is_first", true)) {
                            SpUtils.putBoolean(SplashActivity.this, "is_first", false);
                        }
                        goToMain();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, NavigationHotTagActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 3000);
        } else {
            if (!AdFreeManager.getInstance().isFreeActive()) {
                Analytics.getInstance(this).onEvent("ad_i_openapp");
                adNative = AdSdkHolder.getAdManager().createAdNative(this);
                // Fallback message 1 after 2000 ms, the same figure passed to loadSplashAd, so a
                // silent ad cannot hold the splash open.
                handler.sendEmptyMessageDelayed(1, 2000);
                loadSplashAd();
            } else {
                goToMain();
            }
        }
    }

    @Override
    public void initParams() {
        pushParams = new HashMap<>();
        try {
            // Keys are matched by substring, so any key containing "book_id" fills push_pull_id
            // and a later matching key overwrites an earlier one; a non-String value makes the
            // cast throw, and the catch keeps what was collected before.
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    if (key.contains("book_id")) {
                        pushParams.put("push_pull_id", (String) value);
                    }
                    if (key.contains("book_title")) {
                        pushParams.put("push_pull_title", (String) value);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed first-launch task and fallback message so neither runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadBookClassify() {
        ApiClient.getInstance().create(BookApi.class)
                .getCategories()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback<BookClassify>() {
                    @Override
                    protected void onSuccess(BookClassify bookClassify) {
                        if (bookClassify.getCode() == 0) {
                            List<BookClassify.Classify> data = bookClassify.getData();
                            LogUtils.debug("TAG", "SplashActivity getBookClassifyClassifyLoadedFlag " + ApiConfig.classifyLoaded);
                            if (data != null && !data.isEmpty()) {
                                for (BookClassify.Classify classify : data) {
                                    // Children are dropped before the categories are stored in the
                                    // shared lists.
                                    classify.setChildren(null);
                                    // Gender 1 goes to the female list, 2 to the male list, and
                                    // any other value to both.
                                    if (classify.getGender() == 1) {
                                        ApiConfig.femaleClassifies.add(classify);
                                    } else if (classify.getGender() == 2) {
                                        ApiConfig.maleClassifies.add(classify);
                                    } else {
                                        ApiConfig.maleClassifies.add(classify);
                                        ApiConfig.femaleClassifies.add(classify);
                                    }
                                }
                                ApiConfig.classifyLoaded = true;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    private void loadHotWords() {
        ApiClient.getInstance().create(BookApi.class)
                .getHotSearch()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback<HotWord>() {
                    @Override
                    protected void onSuccess(HotWord hotWord) {
                        if (hotWord.getCode() == 0) {
                            List<String> data = hotWord.getData();
                            if (data != null && !data.isEmpty()) {
                                for (String bookName : data) {
                                    // Words are appended in the order the server sent them.
                                    ApiConfig.hotWords.add(bookName);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }


    @Override
    protected void onResume() {
        // isStopped is false on the first resume, so this only runs after the activity returns
        // from onStop. It drops the pending fallback or first-launch task before navigating.
        if (isStopped) {
            handler.removeCallbacksAndMessages(null);
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    private void loadSplashAd() {
        int width = ScreenUtils.getScreenWidth(this);
        // Ad image height is the screen height minus 100dp; on a 1920 px screen at 3x density that
        // is 1920 - 300 = 1620 px.
        int height = ScreenUtils.getScreenHeight(this) - (int) ScreenUtils.dp2px(SplashActivity.this, 100.0F);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug("SplashActivity", message);
                // Marked finished before navigating so a later fallback message does nothing.
                adFinished = true;
                showAdMessage(message);
                Analytics.getInstance(SplashActivity.this).onEventValue("ad_i_openapp_error", message);
                goToMain();
            }

            @Override
            public void onTimeout() {
                adFinished = true;
                showAdMessage("开屏广告加载超时");
                Analytics.getInstance(SplashActivity.this).onEventValue("ad_i_openapp_error", "开屏广告加载超时");
                goToMain();

            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.debug("SplashActivity", "开屏广告请求成功");
                adFinished = true;
                // Cancels the fallback, since from here the ad's own callbacks decide when to
                // leave.
                handler.removeCallbacksAndMessages(null);
                // With a null ad, or when the fallback has already left, this callback moves on
                // to main itself; goToMain does nothing once the splash is finishing.
                if (ad == null || isFinishing()) {
                    goToMain();
                    return;
                }
                View view = ad.getSplashView();
                // The container is emptied before the ad view is added, so only one ad view is
                // shown.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.debug("SplashActivity", "onAdClicked");
                        showAdMessage("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.debug("SplashActivity", "onAdShow");
                        showAdMessage("开屏广告展示");
                        Analytics.getInstance(SplashActivity.this).onEvent("ad_i_openapp_show");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.debug("SplashActivity", "onAdSkip");
                        showAdMessage("开屏广告跳过");
                        // Skipping and the countdown ending both lead to main through goToMain.
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.debug("SplashActivity", "onAdTimeOver");
                        showAdMessage("开屏广告倒计时结束");
                        goToMain();
                    }
                });
            }
        }, 2000);
    }

    private void goToMain() {
        // The fallback, the ad callbacks and onResume can each get here; only the first navigates.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Either value may be null when no matching extra arrived.
        if (pushParams != null) {

            intent.putExtra("push_pull_id", pushParams.get("push_pull_id"));
            intent.putExtra("push_pull_title", pushParams.get("push_pull_title"));
        }
        startActivity(intent);
        finish();
    }

    // Fallback when the splash ad has not responded in time
    @Override
    public void onMessage(Message msg) {
        // Acts only on message 1 and only while no ad callback has reported, so it never overrides
        // a shown ad.
        if (msg.what == 1 && !adFinished) {
            showAdMessage("广告已超时，跳到主页面");
            goToMain();
        }

    }

    private void showAdMessage(String msg) {
    }
}
