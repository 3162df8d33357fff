/*
 * Runs the reading screen for the book that BookShelfManager holds as current. It gets the chapter
 * list from the local database or the network, downloads and caches chapter text on demand, and
 * passes pages to a PageController that draws into the PageView. The controller's PageListener
 * callbacks drive the seek bar, the chapter list highlight, the reward panel that covers locked
 * chapters, and whether the native ad panel is slid in. A ReadTimeTracker grants coins and opens a
 * coin dialog, and a handler loop rotates banner ads. Page counters in StatKeys are reset on
 * create and resume and reported as analytics in onPause.
 */
package com.web.ibook.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.ImageOptions;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.novel.momo.free.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.ads.AdBannerPool;
import com.web.ibook.ads.AdPool;
import com.web.ibook.ads.PoolSlot;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.ads.RewardManager;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.view.BaseView;
import com.web.ibook.contract.ReadTimeContract;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.dao.ChapterDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.dao.MarkDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.event.ReadEvent;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.manager.OneDayTimesManager;
import com.web.ibook.manager.PageConfig;
import com.web.ibook.provider.ProviderFactory;
import com.web.ibook.presenter.LibraryPresenter;
import com.web.ibook.presenter.ReadTimeTracker;
import com.web.ibook.ui.adapter.CategoryAdapter;
import com.web.ibook.ui.adapter.MarkAdapter;
import com.web.ibook.util.common.BrightnessUtils;
import com.web.ibook.util.common.ChapterCache;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.common.RxUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.common.StatusBarUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.constant.StatKeys;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.util.manager.ConfigManager;
import com.web.ibook.util.prefs.ReadPrefs;
import com.web.ibook.util.manager.SettingsManager;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.CommonDialog;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.ResultShareDialog;
import com.web.ibook.widget.anim.PageAnimation;
import com.web.ibook.widget.dialog.ReadSettingDialog;
import com.web.ibook.widget.dialog.ReadTheme;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageEntry;
import com.web.ibook.widget.page.PageItem;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.popup.PopupMenu;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.ScrollerDayProvider;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.ScrollerNightProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读界面
 */
public class ReadActivity extends BaseActivity implements BaseView {

    /**
     * Static so it outlives any one instance; it is set when a network chapter fetch starts and
     * after each step, and is used only to log elapsed whole seconds between those steps.
     */
    public static long lastTimestamp;

    /**
     * The three tap zones over the page: left and right turn pages or jump over a locked neighbour
     * chapter, and center toggles the menus.
     */
    @BindView(R.id.left_zone)
    View touchLeft;
    @BindView(R.id.center_zone)
    View touchCenter;
    @BindView(R.id.right_zone)
    View touchRight;
    @BindView(R.id.read_guide)
    ImageView readGuide;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.read_abl_top_menu)
    LinearLayout mReadAblTopMenu;
    @BindView(R.id.read_tv_page_tip)
    TextView mReadTvPageTip;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mReadSbChapterProgress;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mReadTvPreChapter;
    @BindView(R.id.read_tv_next_chapter)
    TextView mReadTvNextChapter;
    @BindView(R.id.read_tv_category)
    LinearLayout mReadTvCategory;
    @BindView(R.id.read_tv_night_mode)
    LinearLayout mReadTvNightMode;
    @BindView(R.id.read_tv_setting)
    LinearLayout mReadTvSetting;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mReadLlBottomMenu;
    /**
     * The drawer is locked closed in initData, so it opens only from the category button in
     * onViewClicked and closes from back, list clicks or the drawer itself.
     */
    @BindView(R.id.read_dl_slide)
    DrawerLayout mReadDlSlide;
    @BindView(R.id.pv_read_page)
    PageView mPvReadPage;
    @BindView(R.id.rv_read_category)
    RecyclerView mRvReadCategory;
    /**
     * Slid horizontally to show or hide the native ad panel: translationX 0 shows it and minus the
     * screen width hides it. showAdOnPage reads this offset to decide whether the ad may be shown.
     */
    @BindView(R.id.left_view)
    RelativeLayout leftView;
    @BindView(R.id.category_container)
    LinearLayout categoryContainer;

    /**
     * Plays a rewarded video when one is ready, or unlocks the current chapter directly when none
     * is.
     */
    @BindView(R.id.rate_btn)
    TextView rewardBtn;
    @BindView(R.id.txt_category)
    TextView txtCategory;
    @BindView(R.id.txt_mark)
    TextView txtMark;
    @BindView(R.id.revers_zone)
    LinearLayout reversZone;
    @BindView(R.id.more_menu)
    ImageView moreMenu;

    @BindView(R.id.fastscrollMark)
    FastScroller fastscrollMark;

    @BindView(R.id.txtRevers)
    TextView txtRevers;
    @BindView(R.id.reversBtn)
    ImageView reversBtn;

    /**
     * Holds one inflated native ad view at a time; showNativeAd clears it before adding a new one,
     * and updateAdPosition moves it vertically.
     */
    @BindView(R.id.adContainer)
    FrameLayout adContainer;

    @BindView(R.id.ad_top_txt1)
    TextView adTopTxt1;
    @BindView(R.id.ad_top_txt2)
    TextView adTopTxt2;

    @BindView(R.id.tt_left_title)
    TextView rewardTitleText;

    @BindView(R.id.tt_left_message)
    TextView rewardMessageText;

    @BindView(R.id.rate_lock)
    ImageView rewardLockImg;

    @BindView(R.id.brightness_category)
    LinearLayout brightnessCategory;

    @BindView(R.id.fabMenu)
    FloatingActionMenu fabMenu;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.fab2detail)
    FloatingActionButton fab2detail;

    @BindView(R.id.nightModeImg)
    ImageView nightModeImg;
    @BindView(R.id.nightModeTxt)
    TextView nightModeTxt;
    @BindView(R.id.eyeView)
    ImageView eyeView;
    @BindView(R.id.rl_read_category)
    RelativeLayout rlReadCategory;
    @BindView(R.id.rl_read_mark)
    RelativeLayout rlReadMark;
    @BindView(R.id.ll_read_category)
    LinearLayout llReadCategory;

    @BindView(R.id.fastscroll)
    FastScroller fastscroll;


    /**
     * Made visible whenever the current chapter is locked. While it shows, the seek bar is
     * disabled and onKeyDown stops volume keys from turning pages.
     */
    @BindView(R.id.rate_zone_layout)
    FrameLayout rewardZone;
    @BindView(R.id.mark_btn)
    ImageView markBtn;

    @BindView(R.id.rv_mark_category)
    RecyclerView rvMarkCategory;

    /**
     * Background behind the reward panel, kept in step with the page style by onBackgroundChange
     * and setEyeProtectMode, so the panel blends with the page.
     */
    @BindView(R.id.rate_zone)
    FrameLayout rewardZoneBg;

    @BindView(R.id.base_center_container)
    FrameLayout pageContainer;

    /**
     * Handed to the page controller in initData and filled by bannerHandler when a pooled banner
     * slot is loaded.
     */
    @BindView(R.id.bannerTaya)
    FrameLayout bannerContainer;

    @BindView(R.id.s2t)
    ImageView s2t;

    /**
     * Flipping coin badge inside floatView; startFlip in timerListener flips it to the back and
     * then back to the front to reveal the progress ring.
     */
    @BindView(R.id.flip_View)
    EasyFlipView flipview;
    @BindView(R.id.circle_progressbar)
    CircleProgressBar circleProgressbar;
    @BindView(R.id.circle_img2)
    ImageView circleImg2;
    @BindView(R.id.circle_img)
    ImageView circleImg;
    /**
     * Draggable badge for the reading-time reward. It is shown only when the daily limit for slot
     * 0 is not reached and the float-window switch in SpUtils is on, and tapping it opens
     * CoinDetailActivity.
     */
    @BindView(R.id.float_view)
    FrameLayout floatView;

    @BindView(R.id.left_img)
    ImageView leftImg;

    private String bookId;
    private Book book;
    /**
     * Read from the launch intent. It decides whether leaving asks to add the book to the shelf,
     * is passed to saveRecord and prepareReload, and becomes true in onAddedToShelf.
     */
    private boolean isCollected = false;
    private boolean nightMode = false; // 是否是夜间模式
    private boolean immersiveMode = false;
    private boolean eyeProtectMode = false;

    /**
     * Shelf presenter that reports back through the BaseView callbacks onAddedToShelf and
     * onNotInShelf.
     */
    private LibraryPresenter bookshelfHelper;
    private CommonDialog.Builder addShelfDialog;

    // 页面配置
    private PageConfig readConfig;
    /**
     * Built in initData from the PageView, choosing the local or network variant by
     * book.isLocal(). Nearly every menu, touch and ad handler reads the current page from it.
     */
    private PageController pageController;

    /**
     * Loaded lazily by initMenuAnim on the first toggleMenu call and reused after that.
     */
    private Animation slideTopInAnim, slideTopOutAnim;
    private Animation slideBottomInAnim, slideBottomOutAnim;

    private ReadSettingDialog settingDialog;

    /**
     * The three settings URIs registered in registerBrightnessObserver. brightnessObserver tells
     * them apart to react only to the value that matches the current system brightness mode.
     */
    private final Uri brightnessModeUri =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

    /**
     * Looked up by a raw settings key, so the observer also hears changes to the auto-brightness
     * adjustment value.
     */
    private final Uri autoBrightnessUri =
            Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Keeps registerBrightnessObserver and unregisterBrightnessObserver balanced across repeated
     * onStart and onStop calls.
     */
    private boolean brightnessObserverRegistered = false;

    /**
     * Screen height in pixels, captured before super.onCreate; updateAdPosition uses 5/32 of it as
     * the lower ad offset.
     */
    private int screenHeightPx = 0;
    /**
     * Created in onCreate, started on the first counted page turn, paused in onStop and resumed in
     * onStart and on page turns.
     */
    private ReadTimeTracker readTimer;

    /**
     * Receives the tracker's events. A full session logs stages 3 to 6 of "read_timesup_value";
     * each gate that fails stops the chain and its later stages are not logged.
     */
    private ReadTimeContract.Listener timerListener = new ReadTimeContract.Listener() {
        @Override
        public void onTimesUp() {
            Analytics.getInstance(BaseApplication.getContext()).logEventValue("read_timesup_value", "3");
            if (!OneDayTimesManager.getInstance().isLimitReached(0)) {
                Analytics.getInstance(BaseApplication.getContext()).logEventValue("read_timesup_value", "4");
                OneDayTimesManager.getInstance().recordUsage(0);
                Analytics.getInstance(ReadActivity.this).logEvent("read_30min_time");
                if (rewardGoldManager.isLoading()) {
                    Analytics.getInstance(BaseApplication.getContext()).logEventValue("read_timesup_value", "5");
                    if (goldDialog != null && !goldDialog.isShowing()) {
                        Analytics.getInstance(BaseApplication.getContext()).logEventValue("read_timesup_value", "6");
                        goldDialog.show();
                    }
                }
            }
        }

        @Override
        public void onTimerStart() {
            if (!OneDayTimesManager.getInstance().isLimitReached(0)
                    && SpUtils.getBoolean(ReadActivity.this, "is_floatwindow_open", true)) {
                floatView.setVisibility(View.VISIBLE);
                addCoinRecord(2, 0);
                startFlip();
            } else {
                floatView.setVisibility(View.GONE);
            }
        }

        // 翻到背面后延迟一秒再翻回正面并显示进度
        private void startFlip() {
            // Once the back side is reached, the view waits 1000 ms, shows the progress ring and
            // flips back again. The ring stays hidden before the first call.
            flipview.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
                @Override
                public void onViewFlipCompleted(EasyFlipView flipView, EasyFlipView.FlipState state) {
                    if (state == EasyFlipView.FlipState.BACK_SIDE) {
                        flipView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                circleProgressbar.setVisibility(View.VISIBLE);
                                flipView.flipTheView();
                            }
                        }, 1000L);
                    }
                }
            });
            circleProgressbar.setVisibility(View.GONE);
            flipview.flipTheView();
        }

        @Override
        public void onProgress(int progress) {
            LogUtils.debug("ReadActivity", "progress:" + progress);
            circleProgressbar.setProgress(progress);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        readConfig = ProviderFactory.getInstance().getConfig(this, "readConfig");
        screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        super.onCreate(savedInstanceState);

        // The status bar height is kept in ApiConfig as a shared static value for other screens to
        // read.
        ApiConfig.statusBarHeight = ScreenUtils.getStatusBarHeight();

        // The first child of the content frame gets a transparent background and top padding equal
        // to the status bar height, so the layout starts below the translucent status bar.
        ViewGroup contentView = findViewById(android.R.id.content);
        View v = contentView.getChildAt(0);
        v.setBackgroundColor(Color.TRANSPARENT);
        v.setPadding(v.getPaddingLeft(),
                ApiConfig.statusBarHeight,
                v.getPaddingRight(),
                v.getPaddingBottom());
        StatusBarUtils.setColor(this, R.color.black);
        // Paired with the unregister call in onDestroy; onMessageEvent is the only subscriber
        // method here.
        EventBus.getDefault().register(this);

        // Page counters are static and shared, so they are zeroed here so that each reading
        // session starts counting from zero.
        StatKeys.totalPages = 0;
        StatKeys.adPages = 0;
        StatKeys.readPages = 0;

        readTimer = new ReadTimeTracker(timerListener);
    }


    @Override
    public void initParams() {

        book = BookShelfManager.getInstance().getCurrentBook();
        if (book == null) {
            finish();
            return;
        }

        isCollected = getIntent().getBooleanExtra("extra_is_collected", false);
        nightMode = ReadPrefs.isNightMode();
        immersiveMode = ReadPrefs.isFullScreen();
        eyeProtectMode = ReadPrefs.isEyeProtect();
        bookId = book.getBookId();
    }


    /**
     * 广告
     */
    private TTAdNative adNative;


    private AQuery2 query;

    @Override
    public void initData() {
        initAds();
        if (book == null) {
            finish();
            return;
        }
        bookshelfHelper = new LibraryPresenter(this);

        // 初始化标题
        mTvToolbarTitle.setText(DateUtil.convert(book.getBookName()));

        StatusBarUtils.setTranslucent(this);

        // The local flag picks the controller variant; the controller must get its config and
        // banner container before any book is opened.
        pageController = mPvReadPage.getPageController(book.isLocal());
        pageController.setPageConfig(readConfig);
        pageController.setBannerContainer(bannerContainer);

        // 侧边栏不可被滑动
        mReadDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // The reward and banner managers must exist before hideAdPage later in this method, which
        // calls bannerManager.setPaused.
        initBannerAndRewardManagers();
        // Opens the book now; the page change listener is attached further down, so callbacks
        // fired before that point have no listener.
        openBookOrLoad();

        // Built after pageController exists because the dialog changes page settings through it;
        // dismissMenus, onBackPressed and brightnessObserver all assume it is non-null.
        settingDialog = new ReadSettingDialog(this, pageController);

        // 初始化目录列表
        initCategoryLists();

        //初始化标签列表
        initMarkLists();

        applyNightMode();

        // The battery and time-tick receiver is registered once per instance and unregistered in
        // onDestroy when the flag is set.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);

            registerReceiver(batteryReceiver, filter);
            receiverRegistered = true;
        }

        // 初始化亮度
        if (ReadPrefs.isAutoBrightness()) {
            // With auto brightness the window takes the current system brightness; otherwise it
            // takes the level saved in ReadPrefs.
            BrightnessUtils.setBrightness(this, BrightnessUtils.getScreenBrightness(this));
        } else {
            BrightnessUtils.setBrightness(this, ReadPrefs.getBrightness());
        }

        // 在View渲染完成后更新页面
        mPvReadPage.post(this::onPageRefresh);

        applyStatusBarPadding();
        applyBottomMenuMargin();

        // Listener through which the controller reports chapter and page changes, chapter
        // downloads it needs, and the type of page now showing.
        pageController.setOnPageChangeListener(new PageController.PageListener() {
            private int pageCountValue = 0;

            @Override
            public void onChapterChange(int chapterPos) {
                LogUtils.debug("RobinPos", "onChapterChange:" + chapterPos);
                selectChapter(chapterPos);
            }

            @Override
            public void requestChapters(List<PageItem> pageItems, int scrollOrientation) {
                loadContent(bookId, pageItems);
                selectChapter(pageController.getChapterPos());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageController.getPageStatus() == PageController.STATUS_LOADING || pageController.getPageStatus() == PageController.STATUS_ERROR) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            @Override
            public void onCategoryFinish(List<PageItem> pageItems) {
                categoryPages.clear();
                categoryPages.addAll(pageItems);
                if (pageItems != null && pageItems.size() < 15) {
                    reversZone.setVisibility(View.GONE);
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    reversZone.setVisibility(View.VISIBLE);
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onPageCountChange(int pageCount) {
                LogUtils.debug("RobinPos", "onPageCountChange:" + pageCount);
                this.pageCountValue = pageCount;
                mReadSbChapterProgress.setEnabled(true);
                mReadSbChapterProgress.setMax(pageCount - 1);
                mReadSbChapterProgress.setProgress(0);
            }

            @Override
            public void onPageChange(int pagePos) {
                LogUtils.debug("RobinPos", "onPageChange:" + pagePos + "---adcontainer:" + adContainer.getChildCount());
                if (pageController != null && pageController.getCurPage() != null) {
                    LogUtils.debug("RobinPos", "onPageChange page:" + pageController.getCurPage().getType());
                }

                StatKeys.totalPages++;
                StatKeys.readPages++;
                if (StatKeys.readPages == 1) {
                    readTimer.start();
                }
                if (readTimer.isPaused()) {
                    readTimer.resume();
                }
                // The 50th counted page sets "sp_has_read_100"; from then on isChapterLocked
                // checks each chapter's own lock flag. The check runs inside the posted task and
                // reads the counter at run time.
                mReadSbChapterProgress.post(() -> {
                    if (StatKeys.readPages == 50) {
                        SpUtils.putBoolean(ReadActivity.this, "sp_has_read_100", true);
                    }
                    mReadSbChapterProgress.setProgress(pagePos);
                });
            }

            @Override
            public void onFirstOpenPage(PageEntry entry) {
                LogUtils.debug("RobinPos", "onFirstOpenPage:" + entry.getType());
                hideLoading();
                mTvToolbarTitle.setText(DateUtil.convert(book.getBookName()));
                if (entry != null && entry.getType() == PageEntry.Type.AD) {
                    leftView.setTranslationX(0);
                    showAdOnPage();
                    if (isCurrentPageLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        rewardZone.setVisibility(View.VISIBLE);
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                } else if (entry != null && entry.getType() == PageEntry.Type.First) {
                    leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
                    if (isCurrentPageLocked()) {
                        showRewardIfReady();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                } else if (entry != null && entry.getType() == PageEntry.Type.Normall) {
                    if (isCurrentPageLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        rewardZone.setVisibility(View.VISIBLE);
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onSkip2Page(PageEntry entry) {
                LogUtils.debug("RobinPos", "onSkip2Page:" + entry.getType());
                if (entry != null) {
                    if (entry.getType() == PageEntry.Type.AD) {
                        leftView.setTranslationX(0);
                        showAdOnPage();
                    } else {
                        bannerManager.setPaused(false);
                        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
                    }
                }
            }

            @Override
            public void requestChaptersForMark(List<PageItem> pageItems, int scrollOrientation) {
                loadContentForMark(bookId, pageItems);
                selectChapter(pageController.getChapterPos());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageController.getPageStatus() == PageController.STATUS_LOADING || pageController.getPageStatus() == PageController.STATUS_ERROR) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            @Override
            public void onChangeChapterOnLoaded() {
                LogUtils.debug("RobinPos", "onChangeChapterOnLoaded getChapterPos:" + pageController.getCurPage().getChapterPos());
                PageEntry entry = pageController.getCurPage();
                if (entry != null && entry.getType() == PageEntry.Type.First) {
                    hideAdPage();
                    if (isCurrentPageLocked()) {
                        showRewardIfReady();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        rewardZone.setVisibility(View.GONE);
                    }
                    if (entry.isMarked()) {
                        markBtn.setImageResource(R.mipmap.ic_mark_yes);
                    } else {
                        markBtn.setImageResource(R.mipmap.ic_mark_no);
                    }
                }
            }

            @Override
            public void onBackgroundChange() {
                if (pageController != null && pageController.isBgImage()) {
                    rewardZoneBg.setBackgroundResource(pageController.getPageStyle().getBgDrawable());
                } else {
                    rewardZoneBg.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, pageController.getPageStyle().getBgColor()));
                }
            }

            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onLoadEnd() {
                hideLoading();
            }
        });

        // While the bottom menu is visible, dragging shows the target page as "n/total". On
        // release the controller jumps only when the chosen page differs from the current one.
        mReadSbChapterProgress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (mReadLlBottomMenu.getVisibility() == View.VISIBLE) {
                            mReadTvPageTip.setText((progress + 1) + "/"
                                    + (mReadSbChapterProgress.getMax() + 1));
                            mReadTvPageTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = mReadSbChapterProgress.getProgress();
                        if (progress != pageController.getPagePos()) {
                            pageController.skipToPage(progress);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                    }


                }
        );

        // center toggles the menus. onTouch returns false when dismissMenus closed a menu or the
        // settings dialog. prePage and nextPage return false while a failed load is being retried.
        mPvReadPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public boolean onTouch() {
                return !dismissMenus();
            }

            @Override
            public boolean prePage() {
                return retryIfLoadError();
            }

            @Override
            public boolean nextPage() {
                return retryIfLoadError();
            }

            @Override
            public void cancel() {

            }
        });

        // Reacts when the offset reaches 1. An ad page is counted in adPages, shows the ad panel,
        // clears the reward lock and sets needAdRefresh so the next hideAdPage loads a fresh ad. A
        // first page checks the lock and hides the ad panel, and any other offset unlocks the UI
        // and hides the ad.
        mPvReadPage.setOffsetListener(new PageAnimation.OffsetListener() {
            @Override
            public void onOffsetChange(int fullOffset) {
                if (fullOffset == 1 && pageController.getCurPage() != null
                        && pageController.getCurPage().getType() == PageEntry.Type.AD) {
                    StatKeys.adPages++;
                    leftView.setTranslationX(0);
                    showAdOnPage();
                    mReadSbChapterProgress.setEnabled(true);
                    rewardZone.setVisibility(View.GONE);
                    needAdRefresh = true;
                } else if (fullOffset == 1 && pageController.getCurPage() != null
                        && pageController.getCurPage().getType() == PageEntry.Type.First) {
                    if (isCurrentPageLocked()) {
                        showRewardIfReady();
                    }
                    hideAdPage();
                } else {
                    mReadSbChapterProgress.setEnabled(true);
                    rewardZone.setVisibility(View.GONE);
                    hideAdPage();
                }
            }

            @Override
            public void onScroll(boolean hasPrePage, boolean hasNextPage, int totalText, int offset, int distance, int direction) {
            }
        });
        mReadDlSlide.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mReadDlSlide.setClickable(true);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        //分类容器点击后消耗事件，防止点击穿越
        categoryContainer.setOnClickListener(ReadActivity::onCategoryContainerClick);

        pageController.setLeftView(leftView);
        // needAdRefresh starts true, so this first call hides the ad container, positions it and
        // requests the initial ad.
        hideAdPage();

        touchLeft.setOnClickListener(this::onTouchLeft);
        touchCenter.setOnClickListener(this::onTouchCenter);
        touchRight.setOnClickListener(this::onTouchRight);

        //奖励点击
        rewardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ready video is played with the reward listener attached; without one, the
                // current chapter is unlocked at once, so the reader is never stuck behind the
                // panel.
                if (rewardVideoManager.isLoading()) {
                    Analytics.getInstance(ReadActivity.this).logEvent("reward_play");
                    rewardVideoManager.addListener(rewardListener);
                    rewardVideoManager.showAd(ReadActivity.this);
                } else {
                    Analytics.getInstance(ReadActivity.this).logEvent("reward_none");
                    onRewardUnavailable();
                    unlockRewardPages();
                }
            }
        });

        // nightMode is read again from prefs just before setEyeProtectMode, which chooses its
        // branch by it.
        nightMode = ReadPrefs.isNightMode();
        setEyeProtectMode(eyeProtectMode);
        // The conversion icon shows the current text conversion setting; the s2t click handler
        // flips the setting and swaps the icon.
        if (SettingsManager.getInstance().isConvertEnabled()) {
            s2t.setImageResource(R.mipmap.txt_s);
        } else {
            s2t.setImageResource(R.mipmap.txt_t);
        }
        initReadGuide();
        initGoldDialog();
        initFab();
        initPopupMenu();
        initFloatView();
    }

    /**
     * If the previous chapter is locked, the controller jumps to it as a whole chapter instead of
     * turning one page, so the highlight follows the returned position. On chapter 0 the tap does
     * nothing, even in the middle of the chapter.
     */
    private void onTouchLeft(View v) {
        if (pageController.getCurPage().getChapterPos() - 1 >= 0) {
            if (isChapterLocked(pageController.getCurPage().getChapterPos() - 1)) {
                selectChapter(pageController.skipPreChapter());
            } else {
                mPvReadPage.prevPage();
            }
        }
    }

    private void onTouchCenter(View v) {
        toggleMenu(true);
    }

    /**
     * Mirrors onTouchLeft. On the last chapter nextPos equals the chapter count, so the tap does
     * nothing.
     */
    private void onTouchRight(View v) {
        int nextPos = pageController.getCurPage().getChapterPos() + 1;
        if (nextPos >= 0 && nextPos < book.getChapters().size()) {
            if (isChapterLocked(nextPos)) {
                selectChapter(pageController.skipNextChapter());
            } else {
                mPvReadPage.nextPage();
            }
        }
    }

    /**
     * Guide pictures in the order they are shown; guideIndex points at the next one to display.
     */
    private int[] guideImages = new int[]{
            R.mipmap.read_guide5, R.mipmap.read_guide1, R.mipmap.read_guide2
            , R.mipmap.read_guide3, R.mipmap.read_guide4};
    private int guideIndex = 0;

    /**
     * On the first read the first guide image is shown and page mode 3 is forced in both prefs and
     * the view. Later launches clear and hide the guide.
     */
    private void initReadGuide() {
        if (SpUtils.getBoolean(this, "is_first_read", true)) {
            readGuide.setImageResource(guideImages[guideIndex]);
            guideIndex++;
            ReadPrefs.setPageMode(3);
            mPvReadPage.setPageMode(3);
            readGuide.setOnClickListener(this::onGuideClick);
            readGuide.setVisibility(View.VISIBLE);
        } else {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Five images take four clicks: init shows index 0 and sets guideIndex to 1, clicks show
     * indexes 1 to 4, and the fifth click hides the guide and clears "is_first_read".
     */
    private void onGuideClick(View v) {
        if (guideIndex >= guideImages.length) {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
            SpUtils.putBoolean(ReadActivity.this, "is_first_read", false);
        } else {
            readGuide.setImageResource(guideImages[guideIndex]);
            guideIndex++;
        }
    }

    private PopupMenu menuPopup;

    /**
     * Inflates the overflow menu once with share, detail and countdown entries. The countdown
     * entry is shown only when the "organic" flag is false.
     */
    private void initPopupMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_child_menu, null);
        view.findViewById(R.id.share).setOnClickListener(v -> onShareMenuClick(v));
        view.findViewById(R.id.detail).setOnClickListener(v -> onDetailMenuClick(v));
        view.findViewById(R.id.countdown).setOnClickListener(v -> onCountdownMenuClick(v));

        menuPopup = new PopupMenu.Builder(this)
                .contentView(view)
                .size(getResources().getDimensionPixelSize(R.dimen.popwindow_w),
                        WindowManager.LayoutParams.WRAP_CONTENT)
                .focusable(true)
                .build();

        if (!SpUtils.getBoolean(BaseApplication.getContext(), "organic", true)) {
            view.findViewById(R.id.countdown).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.countdown).setVisibility(View.GONE);
        }
    }

    private void onShareMenuClick(View v) {
        showShareDialog();
        menuPopup.dismiss();
        toggleMenu(false);
    }

    private void onDetailMenuClick(View v) {
        openBookDetail();
        menuPopup.dismiss();
        toggleMenu(false);
    }

    /**
     * Flips the float-window switch, which defaults to on, and shows or hides the badge to match.
     * onTimerStart and initFloatView read the same key.
     */
    private void onCountdownMenuClick(View v) {
        if (SpUtils.getBoolean(this, "is_floatwindow_open", true)) {
            SpUtils.putBoolean(this, "is_floatwindow_open", false);
            floatView.setVisibility(View.GONE);
            Analytics.getInstance(this).logEventValue("floatview_show", "关闭悬浮窗奖励");
        } else {
            SpUtils.putBoolean(this, "is_floatwindow_open", true);
            floatView.setVisibility(View.VISIBLE);
            Analytics.getInstance(this).logEventValue("floatview_show", "打开悬浮窗奖励");
        }
        menuPopup.dismiss();
        toggleMenu(false);
    }

    private void showShareDialog() {
        new ResultShareDialog(this).show();
    }

    /**
     * Nothing is locked until the "sp_has_read_100" flag is set, or while ad-free is active.
     * Otherwise the chapter's own flag decides. chapterIndex must be a valid index into the book's
     * chapter list.
     */
    private boolean isChapterLocked(int chapterIndex) {
        if (!SpUtils.getBoolean(BaseApplication.getContext(), "sp_has_read_100", false)) {
            return false;
        }

        if (AdFreeManager.getInstance().isFreeActive()) {
            return false;
        }

        return book.getChapters().get(chapterIndex).isLocked();
    }

    /**
     * Assumes the controller has a current page; getCurPage returning null would throw here.
     */
    private boolean isCurrentPageLocked() {
        return isChapterLocked(pageController.getCurPage().getChapterPos());
    }

    /**
     * Caches the screen metrics the drag handler clamps against and pins the badge's top margin
     * below the status bar.
     */
    private void initFloatView() {

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);

        statusBarHeight = ScreenUtils.getStatusBarHeight();
        navBarHeight = ScreenUtils.getNavigationBarHeight();


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        floatView.setLayoutParams(params);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            // downX and downY track the previous move position for step-by-step dragging, while
            // the touchDown and touchUp fields hold the whole gesture to tell a tap from a drag.
            float downX, downY;
            float lastX, lastY;
            int newX, newY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownRawX = event.getRawX();
                        touchDownRawY = event.getRawY();

                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        lastX = event.getRawX() - downX;
                        lastY = event.getRawY() - downY;

                        newX = (int) (floatView.getX() + lastX);
                        newY = (int) (floatView.getY() + lastY);

                        // The new position is clamped into the screen. For example, with
                        // screenWidth 1080 and a badge size of 150 px, any newX above 930 becomes
                        // 930; vertically the badge stays below the status bar and above the
                        // bottom edge.
                        if (newX <= 0) {
                            newX = 0;
                        }

                        if (newX >= screenWidth - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            newX = (int) (screenWidth - getResources().getDimensionPixelSize(R.dimen.floatview_size));
                        }

                        if (newY <= statusBarHeight) {
                            newY = (int) statusBarHeight;
                        } else if (newY >= screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            newY = (int) (screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size));
                        }

                        floatView.setX(newX);
                        floatView.setY(newY);

                        // The anchor moves to the current point, so each MOVE adds only the
                        // distance since the last event.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        touchUpRawX = event.getRawX();
                        touchUpRawY = event.getRawY();

                        // A gesture counts as a drag when either axis moved more than the system
                        // touch slop; anything smaller is a tap that opens the coin detail screen.
                        touchMoved = Math.abs(touchUpRawX - touchDownRawX) > touchSlop || Math.abs(touchUpRawY - touchDownRawY) > touchSlop;

                        if (!touchMoved) {
                            startActivity(new Intent(ReadActivity.this, CoinDetailActivity.class));
                            return false;
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        // Initial visibility: within the daily limit and for non-organic installs the float-window
        // switch decides; otherwise the badge stays hidden.
        if (!OneDayTimesManager.getInstance().isLimitReached(0) && !SpUtils.getBoolean(BaseApplication.getContext(), "organic", true)) {
            if (SpUtils.getBoolean(this, "is_floatwindow_open", true)) {
                floatView.setVisibility(View.VISIBLE);
            } else {
                floatView.setVisibility(View.GONE);
            }
        } else {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * The floating menu and share button start hidden; toggleMenu also keeps the menu hidden when
     * the menus open.
     */
    private void initFab() {
        fabMenu.setVisibility(View.GONE);
        fabMenu.setOnMenuButtonClickListener(v -> onFabMenuClick(v));
        fabShare.setVisibility(View.GONE);
        fabShare.setOnClickListener(v -> onFabShareClick(v));
        fab2detail.setOnClickListener(v -> onFabDetailClick(v));
    }

    private void onFabMenuClick(View v) {
        fabMenu.toggle(true);
    }

    private void onFabShareClick(View v) {
        showShareDialog();
        fabMenu.close(true);
    }

    private void onFabDetailClick(View v) {
        openBookDetail();
        fabMenu.close(true);
    }

    private void openBookDetail() {
        Intent intent = new Intent(ReadActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", book.getBookId());
        intent.putExtra("book_from", "读书页面");
        startActivity(intent);
    }

    /**
     * Confirming the dialog plays a coin reward video. Its reward callback adds 60 coins and shows
     * the dialog again with the double option turned off.
     */
    private void initGoldDialog() {
        goldDialog = new GoldDialog(this);

        goldDialog.setOnConfirmListener(new GoldDialog.GoldConfirmListener() {
            @Override
            public void onConfirm() {
                rewardGoldManager.addListener(rewardGoldListener);
                rewardGoldManager.showAd(ReadActivity.this);
            }
        });

        goldDialog.setDoubleEnabled(true);
        goldDialog.setTitleText("已阅读30分钟");
        goldDialog.setMessageText("恭喜您已获得60金币");
        goldDialog.setCoinText("60");
    }


    /**
     * A ready video shows the reward panel and locks the seek bar; without one, the current
     * chapter is unlocked at once.
     */
    private void showRewardIfReady() {
        Analytics.getInstance(this).logEvent("reward_need_show");
        if (rewardVideoManager.isLoading()) {
            Analytics.getInstance(this).logEvent("reward_show");
            mReadSbChapterProgress.setEnabled(false);
            rewardZone.setVisibility(View.VISIBLE);
        } else {
            Analytics.getInstance(this).logEvent("reward_none");
            onRewardUnavailable();
            unlockRewardPages();
        }
    }

    /**
     * True when a fresh native ad should be loaded on the next hideAdPage; set again each time an
     * ad page is reached by a page turn.
     */
    private boolean needAdRefresh = true;

    /**
     * Resumes banner rotation and slides the ad panel off screen every time, but hides,
     * repositions and reloads the ad only once per ad page shown.
     */
    private void hideAdPage() {
        if (needAdRefresh) {
            adContainer.setVisibility(View.GONE);
            updateAdPosition();
            loadInitialAd();
            needAdRefresh = false;
        }
        bannerManager.setPaused(false);
        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
    }

    private void updateAdPosition() {

        if (readConfig != null) {
            if (readConfig.getAdMode() == 1) {
                adContainer.setTranslationY(screenHeightPx * 5 / 32);
            } else if (readConfig.getAdMode() == 2) {
                boolean moveDown = Math.random() > 0.5;
                if (!moveDown) {
                    adContainer.setTranslationY(0);
                } else {
                    adContainer.setTranslationY(screenHeightPx * 5 / 32);
                }
            } else {
                adContainer.setTranslationY(0);
            }
        }
    }


    /**
     * 返回是否可以点击菜单
     *
     * @return
     */
    private boolean retryIfLoadError() {
        // In the error state a loaded chapter list means only the current chapter is reloaded;
        // with no list the controller is marked loading and the list is fetched again. Returning
        // false blocks the page turn meanwhile.
        if (pageController.getPageStatus() == PageController.STATUS_ERROR) {
            if (chapterList != null && chapterList.size() > 0) {
                pageController.reloadCurChapter();
            } else {
                pageController.markLoading();
                loadChaptersFromNet();
            }
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("ResourceType")
    public void setEyeProtectMode(boolean open) {
        this.eyeProtectMode = open;

        ReadTheme readTheme = ReadTheme.values()[ReadPrefs.getReadThemeIndex()];

        if (!nightMode) {
            if (open) {
                eyeView.setVisibility(View.VISIBLE);
                eyeView.setBackgroundResource(readTheme.getEyeBg());
                pageController.setReadTheme(readTheme);
                if (pageController.isBgImage()) {
                    rewardZoneBg.setBackgroundResource(pageController.getPageStyle().getBgDrawable());
                } else {
                    rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getPageStyle().getEyeBgColor()));
                }
            } else {
                eyeView.setVisibility(View.GONE);
                eyeView.setBackgroundResource(readTheme.getNormalBg());
                pageController.setReadTheme(readTheme);
                if (pageController.isBgImage()) {
                    rewardZoneBg.setBackgroundResource(pageController.getPageStyle().getBgDrawable());
                } else {
                    rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getPageStyle().getBgColor()));
                }
            }
        } else {
            eyeView.setVisibility(View.GONE);
            if (pageController.isBgImage()) {
                rewardZoneBg.setBackgroundResource(pageController.getPageStyle().getBgDrawable());
            } else {
                rewardZoneBg.setBackgroundColor(ContextCompat.getColor(this, pageController.getPageStyle().getBgColor()));
            }
        }
    }

    // 打开书或加载书
    private void openBookOrLoad() {
        // Local books open directly. Network books load bookmarks and the stored chapter list from
        // the database, and onChaptersLoaded continues on the main thread.
        if (book.isLocal()) {
            pageController.openBook(book);
            LogUtils.info("ReadActivity", "open local book");
        } else {
            loadBookMarks();
            ChapterDao.getInstance().loadChapters(bookId)
                    .compose(RxUtils::applySchedulers)
                    .subscribe((Consumer<List>) list -> onChaptersLoaded(list));
        }
    }

    /**
     * An empty stored list sets needNetRetry and fetches from the network, so onChaptersFetched
     * opens the book itself. Otherwise the book opens from the stored list, and a book flagged
     * with an update fetches the list again to refresh it.
     */
    private void onChaptersLoaded(List<BookChapterBean> chapterList) throws Exception {

        if (bookMarks != null) {
            // The controller gets the same list object that loadBookMarks fills in place.
            pageController.setBookMarks(bookMarks);
        }
        if (chapterList == null || chapterList.size() == 0) {
            needNetRetry = true;
            loadChaptersFromNet();
            return;
        }
        book.setChapters(chapterList);
        this.chapterList = chapterList;
        pageController.openBook(book);

        if (book.hasUpdate()) {
            loadChaptersFromNet();
            LogUtils.info("ReadActivity", "disposable open net book");
        }
    }


    /**
     * Shared with CategoryAdapter by reference; reversing or refilling this list changes the rows
     * directly.
     */
    List<PageItem> categoryPages = new ArrayList<>();
    /**
     * Chapter list from the database or the last network fetch; retryIfLoadError checks whether it
     * is empty to choose between reloading a chapter and refetching the list.
     */
    List<BookChapterBean> chapterList = new ArrayList<>();

    CategoryAdapter categoryAdapter;
    private MarkAdapter markAdapter;
    private List<BookMarkBean> bookMarks = new ArrayList<>();
    /**
     * True when the chapter rows are in reverse order; every row-to-chapter conversion checks it.
     */
    private boolean listReversed = false;

    // 初始化目录列表
    private void initCategoryLists() {
        mRvReadCategory.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(categoryPages);
        mRvReadCategory.setAdapter(categoryAdapter);
        fastscroll.setRecyclerView(mRvReadCategory);
        if (categoryPages.size() > 0) {
            selectChapter(0);
        }
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCategoryItemClick(adapter, view, position);
        });
    }

    private void initMarkLists() {
        rvMarkCategory.setLayoutManager(new LinearLayoutManager(this));
        markAdapter = new MarkAdapter(bookMarks);
        rvMarkCategory.setAdapter(markAdapter);
        fastscrollMark.setRecyclerView(rvMarkCategory);
        markAdapter.setOnItemClickListener((adapter, view, position) -> {
            onMarkItemClick(adapter, view, position);
        });
    }

    /**
     * Rows map back to chapter indexes when reversed: with 100 rows, row 0 is chapter 99.
     * selectChapter reverses again internally, so the clicked row ends up highlighted.
     */
    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        Analytics.getInstance(ReadActivity.this).logEventValue("click_category", "阅读");
        selectChapter(listReversed ? adapter.getItemCount() - position - 1 : position);
        // 关闭菜单
        mReadDlSlide.closeDrawer(Gravity.START);
        if (listReversed) {
            int index = adapter.getItemCount() - position - 1;
            pageController.skipToChapter(index);
        } else {
            pageController.skipToChapter(position);
        }
    }

    // 点击标签列表的某个点击项
    private void onMarkItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 关闭菜单
        mReadDlSlide.closeDrawer(Gravity.START);

        // Adapter positions equal indexes in bookMarks because MarkAdapter wraps the same list.
        pageController.skipToMark(bookMarks.get(position));
    }

    // 标记当前章节为选中
    private void selectChapter(int chapterPos) {
        if (listReversed) {
            chapterPos = categoryPages.size() - chapterPos - 1;
        }

        for (int i = 0; i < categoryPages.size(); i++) {
            PageItem page = categoryPages.get(i);
            if (i == chapterPos) {
                page.setSelected(true);
            } else {
                page.setSelected(false);
            }
        }

        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    //刷新标签页
    private void refreshMarkAdapter() {
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                markAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 应用夜间模式
     */
    private void applyNightMode() {
        // The label and icon name the mode a tap switches to; the reward panel's text, lock icon
        // and button follow the current mode.
        if (nightMode) {
            nightModeTxt.setText("日间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_morning);
            rewardTitleText.setTextColor(ContextCompat.getColor(this, R.color.reward_txt1_night));
            rewardMessageText.setTextColor(ContextCompat.getColor(this, R.color.reward_txt2_night));
            rewardBtn.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_night));
            rewardLockImg.setImageResource(R.mipmap.reward_lock_night);
            rewardBtn.setBackgroundResource(R.drawable.reward_btn_bg_night);
        } else {
            nightModeTxt.setText("夜间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_night);
            rewardTitleText.setTextColor(ContextCompat.getColor(this, R.color.reward_txt1_day));
            rewardMessageText.setTextColor(ContextCompat.getColor(this, R.color.reward_txt2_day));
            rewardBtn.setTextColor(ContextCompat.getColor(this, R.color.reward_txt3_day));
            rewardLockImg.setImageResource(R.mipmap.reward_lock_day);
            rewardBtn.setBackgroundResource(R.drawable.reward_btn_bg_day);
        }
    }

    /**
     * The top menu and the category drawer are padded below the status bar, and the reward panel
     * sits 24 dp below it.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mReadAblTopMenu.setPadding(0,
                    ScreenUtils.getStatusBarHeight(), 0, 0);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rewardZoneBg.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(24);
        rewardZoneBg.setLayoutParams(params);

        categoryContainer.setPadding(0, ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(24), 0, 0);
    }

    /**
     * In full screen the bottom menu is raised by the navigation bar height so it is not drawn
     * under the bar; otherwise the margin is zero.
     */
    private void applyBottomMenuMargin() {
        if (ReadPrefs.isFullScreen()) {
            ViewGroup.MarginLayoutParams bottomMargin = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            bottomMargin.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mReadLlBottomMenu.setLayoutParams(bottomMargin);
        } else {
            ViewGroup.MarginLayoutParams bottomMargin = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            bottomMargin.bottomMargin = 0;
            mReadLlBottomMenu.setLayoutParams(bottomMargin);
        }
    }


    /**
     * 返回是否消耗事件
     *
     * @return
     */
    private boolean dismissMenus() {
        // Closes the top menu first, or else the settings dialog, and returns true only when one
        // of them was closed.
        applyFullScreen();
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void redrawPage() {
        if (mPvReadPage != null) {
            mPvReadPage.drawCurPage();
        }
    }


    // 切换阅读界面的菜单显示
    private void toggleMenu(boolean immersive) {
        // Closing animates both bars out and redraws the page; immersive also applies full screen.
        // Opening animates the bars in and, on a non-ad page of an open chapter, sets the bookmark
        // icon from the page's mark flag.
        initMenuAnim();
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            // 关闭
            mReadAblTopMenu.startAnimation(slideTopOutAnim);
            mReadLlBottomMenu.startAnimation(slideBottomOutAnim);
            mReadAblTopMenu.setVisibility(View.GONE);
            mReadLlBottomMenu.setVisibility(View.GONE);
            mReadTvPageTip.setVisibility(View.GONE);
            fabMenu.setVisibility(View.GONE);
            fabMenu.close(false);
            if (immersive) {
                applyFullScreen();
            }
            redrawPage();
        } else {
            // 打开
            mReadAblTopMenu.setVisibility(View.VISIBLE);
            mReadLlBottomMenu.setVisibility(View.VISIBLE);

            fabMenu.setVisibility(View.GONE);

            mReadAblTopMenu.startAnimation(slideTopInAnim);
            mReadLlBottomMenu.startAnimation(slideBottomInAnim);
            fabMenu.startAnimation(slideBottomInAnim);

            if (pageController.isChapterOpen()) {
                PageEntry pageEntry = pageController.getCurPage();
                if (pageEntry != null) {
                    if (pageEntry.getType() == PageEntry.Type.AD) {
                        return;
                    }
                    if (pageEntry.isMarked()) {
                        markBtn.setImageResource(R.mipmap.ic_mark_yes);
                    } else {
                        markBtn.setImageResource(R.mipmap.ic_mark_no);
                    }
                }

            }
        }
    }

    // 初始化菜单动画
    private void initMenuAnim() {
        // All four animations are loaded together, so checking one of them is enough to skip
        // loading them again.
        if (slideTopInAnim != null) {
            return;
        }
        slideTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        slideTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        slideBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        slideBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        // 提高退出的速度
        slideTopOutAnim.setDuration(200);
        slideBottomOutAnim.setDuration(200);

    }

    @OnClick({R.id.tv_toolbar_title,
            R.id.read_tv_pre_chapter,
            R.id.read_tv_next_chapter,
            R.id.read_tv_category,
            R.id.read_tv_night_mode,
            R.id.read_tv_setting,
            R.id.brightness_category,
            R.id.txt_category,
            R.id.txt_mark,
            R.id.revers_zone,
            R.id.s2t,
            R.id.mark_btn,
            R.id.more_menu})
    public void onViewClicked(View view) {
        // One handler for the toolbar title, chapter navigation, drawer tabs, night mode,
        // settings, reverse order, text conversion, bookmark and overflow menu clicks.
        switch (view.getId()) {
            case R.id.tv_toolbar_title:
                onExitRequested();
                break;

            case R.id.mark_btn:
                // Bookmarks apply only to non-ad pages of an open chapter. Adding stores a mark in
                // the database, puts it at the front of bookMarks and attaches it to the page;
                // removing takes off the page's first mark and deletes it from both.
                if (pageController.isChapterOpen()) {
                    PageEntry pageEntry = pageController.getCurPage();
                    if (pageEntry == null) {
                        return;
                    }
                    if (pageEntry.getType() == PageEntry.Type.AD) {
                        return;
                    }
                    if (!pageEntry.isMarked()) {//添加标记
                        pageEntry.setMarked(true);
                        BookMarkBean bookMarkBean = new BookMarkBean();
                        bookMarkBean.setBookId(bookId);
                        bookMarkBean.setChapterPos(pageEntry.getChapterPos());
                        bookMarkBean.setTitle(pageEntry.getChapterTitle());
                        bookMarkBean.setPosition(pageEntry.getPosition());
                        // The first two lines, or the only one on a one-line page, form the trimmed
                        // preview.
                        if (pageEntry.getLines() != null) {
                            bookMarkBean.setContent(DateUtil.trimContent(TextUtils.join("", pageEntry.getLines().subList(0, Math.min(2, pageEntry.getLines().size())))));
                        }
                        bookMarkBean.setEndPos(pageEntry.getEndPos());
                        bookMarkBean.setStartPos(pageEntry.getStartPos());
                        // createTime uses a local ISO-like pattern without a zone.
                        bookMarkBean.setCreateTime(DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                        MarkDao.getInstance().insert(bookMarkBean);
                        bookMarks.add(0, bookMarkBean);
                        pageEntry.addMark(bookMarkBean);
                        markBtn.setImageResource(R.mipmap.ic_mark_yes);
                        ToastUtil.showRes(R.string.add_mark);
                    } else {//删除标记
                        if (pageEntry.getMarks().size() > 0) {
                            pageEntry.setMarked(false);
                            BookMarkBean bookMarkBean = pageEntry.getMarks().remove(0);
                            MarkDao.getInstance().delete(bookMarkBean);
                            bookMarks.remove(bookMarkBean);
                            markBtn.setImageResource(R.mipmap.ic_mark_no);
                            ToastUtil.showRes(R.string.delete_mark);
                        }
                    }
                }
                break;

            case R.id.more_menu:
                // Tapping toggles the popup; before it opens, the countdown label is set to the
                // action that tapping it would take.
                if (menuPopup != null) {
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    } else {
                        if (SpUtils.getBoolean(this, "is_floatwindow_open", true)) {
                            ((TextView) menuPopup.getContentView().findViewById(R.id.countdown_txt)).setText("关闭倒计时");
                        } else {
                            ((TextView) menuPopup.getContentView().findViewById(R.id.countdown_txt)).setText("打开倒计时");
                        }
                        menuPopup.showAsDropDown(moreMenu, -getResources().getDimensionPixelSize(R.dimen.dp_50), getResources().getDimensionPixelSize(R.dimen.dp_10));
                    }
                }

                break;
            case R.id.read_tv_pre_chapter:
                selectChapter(pageController.skipPreChapter());
                break;
            case R.id.read_tv_next_chapter:
                selectChapter(pageController.skipNextChapter());
                break;
            case R.id.read_tv_category:
                // 滑动到对应的章节位置
                selectChapter(pageController.getChapterPos());
                refreshMarkAdapter();
                toggleMenu(true);
                int chapterPos = pageController.getChapterPos();
                if (listReversed) {
                    chapterPos = categoryAdapter.getItemCount() - chapterPos - 1;
                }
                if (mRvReadCategory.getAdapter() != null && mRvReadCategory.getAdapter().getItemCount() > chapterPos + 10 && chapterPos - 10 > 0) {
                    mRvReadCategory.scrollToPosition(chapterPos + 5);
                } else {
                    mRvReadCategory.scrollToPosition(chapterPos);
                }

                //改变主题颜色
                updateCategoryTheme();

                mReadDlSlide.openDrawer(Gravity.START);
                break;
            case R.id.read_tv_night_mode:

                // 切换日间/夜间模式
                if (nightMode) {
                    nightMode = false;
                } else {
                    nightMode = true;
                }
                pageController.setNightMode(nightMode);

                // 初始化亮度
                if (ReadPrefs.isAutoBrightness()) {
                    BrightnessUtils.setBrightness(this, BrightnessUtils.getScreenBrightness(this));
                } else {
                    BrightnessUtils.setBrightness(this, ReadPrefs.getBrightness());
                }
                setEyeProtectMode(ReadPrefs.isEyeProtect());
                applyNightMode();

                break;
            case R.id.read_tv_setting:
                toggleMenu(false);
                settingDialog.show();
                break;
            case R.id.brightness_category:
                toggleMenu(false);
                settingDialog.show();
                break;
            case R.id.txt_category:
                // The chapter tab shows the reverse-order row only for 15 or more chapters,
                // matching onCategoryFinish.
                if (categoryPages != null && categoryPages.size() < 15) {
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                rlReadCategory.setVisibility(View.VISIBLE);
                rlReadMark.setVisibility(View.GONE);
                break;
            case R.id.txt_mark:
                llReadCategory.setVisibility(View.GONE);
                rlReadCategory.setVisibility(View.GONE);
                rlReadMark.setVisibility(View.VISIBLE);
                rlReadMark.postInvalidate();
                break;
            case R.id.revers_zone:
                if (categoryPages != null && categoryPages.size() > 0 && this.mRvReadCategory != null) {
                    // The shared list is reversed in place and the flag flipped; selectChapter and
                    // the click handlers map rows by this flag, so the highlighted chapter stays
                    // the same.
                    Collections.reverse(categoryPages);
                    categoryAdapter.setNewData(categoryPages);
                    listReversed = !listReversed;
                    getResources();
                    updateOrderText();
                    categoryAdapter.notifyDataSetChanged();
                    reversZone.invalidate();
                }
                break;
            case R.id.s2t:
                // Switches the text conversion setting and reopens the whole book so pages are
                // laid out again. The subscribeOn closest to the source wins in RxJava, so
                // openBook runs on an io thread, and failures are only logged.
                if (pageController != null && pageController.isChapterOpen()) {
                    showLoading();
                    if (SettingsManager.getInstance().isConvertEnabled()) {
                        s2t.setImageResource(R.mipmap.txt_t);
                        SettingsManager.getInstance().setConvertEnabled(false);
                    } else {
                        s2t.setImageResource(R.mipmap.txt_s);
                        SettingsManager.getInstance().setConvertEnabled(true);
                    }
                    pageController.prepareReload(isCollected);
                    Observable.just(Boolean.valueOf(true)).map(new Function<Boolean, Object>() {
                        @Override
                        public Object apply(Boolean aBoolean) throws Exception {
                            //耗时操作
                            try {
                                pageController.openBook(book);
                            } catch (Exception e) {
                                LogUtils.error("ReadActivity", Log.getStackTraceString(e));
                            }
                            return new Object();
                        }
                    }).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object aBoolean) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.error("ReadActivity", "onError" + e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                break;
            default:
        }
    }

    /**
     * Subscribes without a scheduler and ignores errors. Loaded marks replace the list's contents
     * in place, so MarkAdapter and the controller keep seeing the same object.
     */
    private void loadBookMarks() {
        MarkDao.getInstance().loadMarks(bookId).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                onMarksLoaded((List<BookMarkBean>) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void onMarksLoaded(List<BookMarkBean> bookMarks) {
                if (bookMarks != null) {
                    ReadActivity.this.bookMarks.clear();
                    ReadActivity.this.bookMarks.addAll(bookMarks);
                }
            }

        });
    }

    private void updateOrderText() {
        // The label and icon show the current order; values()[0] of ReadTheme gives the night
        // icons and values()[1] the day icons.
        if (listReversed) {
            txtRevers.setText(R.string.desc);
            if (nightMode) {
                reversBtn.setImageResource(ReadTheme.values()[0].getDescIcon());
            } else {
                reversBtn.setImageResource(ReadTheme.values()[1].getDescIcon());
            }
        } else {
            txtRevers.setText(R.string.order);
            if (nightMode) {
                reversBtn.setImageResource(ReadTheme.values()[0].getOrderIcon());
            } else {
                reversBtn.setImageResource(ReadTheme.values()[1].getOrderIcon());
            }
        }
    }

    /**
     * Recolors the drawer, both fast scrollers and the tab labels to the current mode each time
     * the drawer opens.
     */
    private void updateCategoryTheme() {
        updateOrderText();
        categoryAdapter.setNightMode(nightMode);
        categoryAdapter.notifyDataSetChanged();

        if (nightMode) {
            fastscroll.setViewProvider(new ScrollerNightProvider());
            fastscrollMark.setViewProvider(new ScrollerNightProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ReadTheme.values()[0].getMenuBgColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[0].getNightTextColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[0].getNightTextColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[0].getNightTextColor()));
        } else {
            fastscroll.setViewProvider(new ScrollerDayProvider());
            fastscrollMark.setViewProvider(new ScrollerDayProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ReadTheme.values()[1].getMenuBgColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[1].getDayTextColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[1].getDayTextColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ReadTheme.values()[1].getDayTextColor()));

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadEvent event) {

    }

    public void applyFullScreen() {
    }

    /**
     * 章节内容加载完成后打开章节并刷新目录
     */
    public void onChapterLoaded() {
        // The chapter is opened only while the controller is still in STATUS_LOADING, so a
        // download finishing later does not reopen a page the reader already left; the list is
        // refreshed in either case.
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            mPvReadPage.post(() -> openLoadedChapter());
        }
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void openLoadedChapter() {
        pageController.openChapter();
    }

    public void onMarkChapterLoaded() {
        // Same as onChapterLoaded, but opens through openMarkChapter for downloads started by
        // requestChaptersForMark.
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            mPvReadPage.post(() -> openLoadedMarkChapter());
        }
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void openLoadedMarkChapter() {
        pageController.openMarkChapter();
    }

    public void onLoadFailed() {
        // Outside STATUS_LOADING a failed download is ignored, so only a load the reader is
        // waiting on shows the error page.
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            pageController.chapterError();
        }
    }


    private void registerBrightnessObserver() {
        // Unregistering first keeps the observer from being added twice; any Throwable is logged
        // and the flag stays false.
        try {
            if (brightnessObserver != null && !brightnessObserverRegistered) {
                ContentResolver resolver = getContentResolver();
                resolver.unregisterContentObserver(brightnessObserver);
                resolver.registerContentObserver(brightnessModeUri,
                        false, brightnessObserver);
                resolver.registerContentObserver(brightnessUri,
                        false, brightnessObserver);
                resolver.registerContentObserver(autoBrightnessUri,
                        false, brightnessObserver);
                brightnessObserverRegistered = true;
            }
        } catch (Throwable e) {
            LogUtils.error("ReadActivity", "[jdoe] register mBrightObserver error! " + e);
        }
    }

    //解注册亮度监听器
    private void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && brightnessObserverRegistered) {
                getContentResolver().unregisterContentObserver(brightnessObserver);
                brightnessObserverRegistered = false;
            }
        } catch (Throwable e) {
            LogUtils.error("ReadActivity", "unregister BrightnessObserver error! " + e);
        }
    }


    @Override
    public void onBackPressed() {
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            // 非全屏下才收缩，全屏下直接退出
            if (ReadPrefs.isFullScreen()) {
                onExitRequested();
            } else {
                toggleMenu(true);
            }
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else if (mReadDlSlide.isDrawerOpen(Gravity.START)) {
            mReadDlSlide.closeDrawer(Gravity.START);
        } else {
            onExitRequested();
        }
    }

    /**
     * A book not on the shelf prompts to add it. Cancel finishes with the result, and confirm
     * hands the book to the presenter, with chapters when the list is loaded; the presenter's
     * onAddedToShelf or onNotInShelf then finishes.
     */
    private void onExitRequested() {
        if (!isCollected) {
            addShelfDialog = new CommonDialog.Builder(this);
            if (nightMode) {
                addShelfDialog.setTheme(1);
            } else {
                addShelfDialog.setTheme(2);
            }
            addShelfDialog
                    .setMessage(getString(R.string.add_shelf_message))
                    .setListener(new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {
                            finishWithResult();
                        }

                        @Override
                        public void onConfirm() {
                            if (categoryPages != null && categoryPages.size() > 0) {
                                bookshelfHelper.addToShelfWithChapters(book);
                            } else {
                                bookshelfHelper.addToShelf(book);
                            }
                        }
                    }).show();
        } else {
            finish();
        }
    }

    private void finishWithResult() {
        // Returns whether the book is now on the shelf under "is_result_collected" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("is_result_collected", isCollected);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Methods for lifecycle.
     */
    @Override
    protected void onStart() {
        // Resumes the read timer and watches system brightness while visible; onStop undoes both.
        super.onStart();
        readTimer.resume();
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // readPages is not reset here, so the timer start and the 50-page unlock count across
        // resumes while totalPages counts from this resume.
        StatKeys.totalPages = 0;
        StatKeys.adPages = 0;

        applyFullScreen();
        if (mPvReadPage != null) {
            mPvReadPage.drawCurPage();
        }
        // Coming back to the screen retries any chapter load that failed meanwhile.
        retryIfLoadError();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 保存当前的阅读进度
        pageController.saveRecord(isCollected);
        reportReadStats();
        reportReadStatsAppsFlyer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!readTimer.isPaused()) {
            readTimer.pause();
        }
        unregisterBrightnessObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdBannerPool.getInstance().setListener(null);
        AdFreeManager.getInstance().isFreeActive();

        if (rewardVideoManager != null) {
            rewardVideoManager.removeListener(rewardListener);
        }

        if (rewardGoldManager != null) {
            rewardGoldManager.removeListener(rewardGoldListener);
        }

        if (bannerManager != null) {
            bannerManager.reset();
        }
        // Without this the banner handler would keep rescheduling itself after the activity is
        // gone.
        bannerHandler.removeCallbacksAndMessages(null);

        if (goldDialog != null) {
            if (goldDialog.isShowing()) {
                goldDialog.dismiss();
            }
            goldDialog.release();
        }

        EventBus.getDefault().unregister(this);
        super.hideLoading();
        if (batteryReceiver != null && receiverRegistered) {
            unregisterReceiver(batteryReceiver);
        }

        if (disposable != null) {
            disposable.dispose();
        }

        if (pageController != null) {
            pageController.closeBook();
        }

        BookShelfManager.getInstance().setCurrentBook(null);
    }


    /**
     * Methods for page refresh.
     */

    private void onPageRefresh() {
        applyFullScreen();
    }

    /**
     * Logs "read_total_page" with the book name and "read_allbook_total_page" for all books.
     */
    private void reportReadStats() {
        if (book != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("BookName", book.getBookName());
            Analytics.getInstance(this).logEvent("read_total_page", paramsMap);
            LogUtils.debug("ReadActivity", "statUmeng  total page:" + StatKeys.totalPages);
            LogUtils.debug("ReadActivity", "statUmeng  ad page:" + StatKeys.adPages);

            Map<String, String> paramsAll = new HashMap<>();
            paramsAll.put("BookName", "All Book");
            Analytics.getInstance(this).logEvent("read_allbook_total_page", paramsAll);
        }
    }

    /**
     * Skipped when no page was turned since the last resume, because onResume zeroes totalPages.
     */
    private void reportReadStatsAppsFlyer() {
        if (book != null && StatKeys.totalPages != 0) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("book_name", book.getBookName());
            paramsMap.put("read_pages", "" + StatKeys.totalPages);
            AppsFlyerLib.getInstance().trackEvent(BaseApplication.getContext(), "read_total_page",
                    paramsMap);

            Analytics.getInstance(this).logEvent("read_total_page", book.getBookName() + ":" + StatKeys.totalPages);
            Analytics.getInstance(this).logEvent("read_allbook_total_page", "All Book:" + StatKeys.totalPages);
        }
    }


    /**
     * Views shared by every native ad layout, filled by the create methods and populated by
     * bindAdViews; the subclasses add the media views of each layout.
     */
    private static class ReadViewHolder {
        ImageView icon;
        Button creativeButton;
        TextView title;
        TextView description;
        TextView source;
    }

    private static class LargeVideoAdHolder extends ReadActivity.ReadViewHolder {
        FrameLayout videoContainer;
    }

    private static class LargePicAdHolder extends ReadActivity.ReadViewHolder {
        ImageView image;
    }

    private static class LargePicAdHolder2 extends ReadActivity.ReadViewHolder {
        ImageView image;
    }

    private static class ThreeImageAdHolder extends ReadActivity.ReadViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }

    /**
     * Gesture and screen measurements for the draggable badge, set in initFloatView and its touch
     * handler.
     */
    private boolean touchMoved;
    private float touchDownRawX, touchUpRawX;
    private float touchDownRawY, touchUpRawY;
    private int touchSlop;
    private float screenWidth, screenHeight;
    private float statusBarHeight, navBarHeight;
    /**
     * Set when the stored chapter list was empty, so onChaptersFetched opens the book itself even
     * on the update path; cleared on every failure.
     */
    private boolean needNetRetry = false;
    /**
     * The current chapter download subscription; each new load disposes the previous one, and
     * onDestroy disposes the last.
     */
    Disposable disposable;

    /**
     * Fetches the chapter list for bookId. Success goes through handleChapters to
     * onChaptersFetched, and any failure marks the chapter as failed through onLoadFailed.
     */
    private void loadChaptersFromNet() {
        lastTimestamp = System.currentTimeMillis();
        ApiClient.getInstance().create(BookApi.class).getChapters(bookId)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback() {
                    @Override
                    protected void onSuccess(Object object) {
                        handleChapters((IBookChaptersEntity) object);
                    }

                    @Override
                    protected void onFailure(String body) {
                        needNetRetry = false;
                        onLoadFailed();
                    }

                    protected void handleChapters(IBookChaptersEntity chaptersEntity) {
                        // Only a response with code 0 is processed. Any other code, or an empty
                        // chapter list, is treated as a failed load.
                        if (chaptersEntity.getCode() == 0) {

                            LogUtils.debug("RobinTime", "net time:" + (System.currentTimeMillis() - lastTimestamp) / 1000L);
                            if (chaptersEntity.getData().getChapters() == null || chaptersEntity.getData().getChapters().size() == 0) {
                                needNetRetry = false;
                                onLoadFailed();
                                return;
                            }
                            lastTimestamp = System.currentTimeMillis();
                            onChaptersFetched(chaptersEntity.getData());
                        } else {
                            needNetRetry = false;
                            onLoadFailed();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Rebuilds chapterList from the response. The first getFreeChapterCount chapters are unlocked:
     * with 10, indexes 0 to 9 are free and 10 onward are locked.
     */
    public void onChaptersFetched(IBookChaptersEntity.DataBean data) {
        chapterList.clear();
        int index = 0;
        for (IBookChaptersEntity.DataBean.ChaptersBean item : data.getChapters()) {
            BookChapterBean chapterBean = new BookChapterBean();
            chapterBean.setBookId(data.getBook_id());
            chapterBean.setChapterId(item.getId());
            chapterBean.setTitle(item.getName());
            if (index < ConfigManager.getInstance().getFreeChapterCount()) {
                chapterBean.setLocked(false);
            } else {
                chapterBean.setLocked(true);
            }
            index++;
            chapterList.add(chapterBean);
        }
        book.setChapters(chapterList);

        LogUtils.debug("RobinTime", "list time:" + (System.currentTimeMillis() - lastTimestamp) / 1000L);
        lastTimestamp = System.currentTimeMillis();
        // A collected book with an update only refreshes the controller's chapters, clears its
        // flags and saves the book, opening it only when needNetRetry is set; otherwise the
        // chapters are saved and the book is opened.
        if (book.hasUpdate() && isCollected) {
            pageController.refreshChapters(chapterList);
            book.setHasUpdate(false);
            book.setNeedRefresh(false);
            BookDao.getInstance().update(book);
            if (needNetRetry) {
                needNetRetry = false;
                pageController.openBook(book);
            }
        } else {
            ChapterDao.getInstance().saveChapters(chapterList);
            pageController.openBook(book);
        }
    }

    /**
     * Downloads the uncached chapters among the requested pages in order. With pages A, B and C
     * where A is cached, onChapterLoaded runs at once for A, and B then C are fetched, each saved
     * under its title as it arrives.
     */
    public void loadContent(String bookUrl, List<PageItem> page) {
        int pageSize = page.size();
        List<Observable<ResponseBody>> chapterContentObservable = new ArrayList<>(page.size());

        // A new request cancels the one still running; loadedSignature holds the joined titles
        // only for the log line.
        if (disposable != null) {
            LogUtils.debug("RobinLoad", "loadContent cancel:" + loadedSignature);
            disposable.dispose();
        }
        loadedSignature = "";
        for (PageItem item : page) {
            loadedSignature += "---" + item.getTitle();
        }

        ArrayDeque<String> titles = new ArrayDeque(page.size());
        for (int i = 0; i < pageSize; i++) {
            PageItem currentPage = page.get(i);
            if (!BookShelfManager.isChapterCached(bookUrl, currentPage.getTitle())) {
                chapterContentObservable.add(ApiClient.getInstance().downloadChapter(bookUrl, currentPage.getLink()));
                titles.add(currentPage.getTitle());
                LogUtils.debug("RobinLoad", "loadContent:" + currentPage.getTitle());
            } else {
                // Only the first requested page, the one the reader waits on, triggers an
                // immediate open when already cached.
                if (i == 0) {
                    onChapterLoaded();
                }
            }
        }

        // currentTitle tracks the title of the download now arriving; concat keeps responses in
        // request order, so polling the queue after each save stays aligned.
        currentTitle = titles.poll();

        Observable.concat(chapterContentObservable)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final ResponseBody response) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                //服务器拿回来的数据，进行解密后，保存到本地
                                byte[] bytes = response.bytes();
                                byte[] newBytes = new byte[bytes.length];

                                for (int j = 0; j < bytes.length; j++) {
                                    newBytes[j] = SpUtils.decodeByte(bytes[j], j);
                                }
                                String body = new String(newBytes, "utf-8");
                                LogUtils.debug("RobinFile", "mTitle:" + currentTitle + "--body:" + body);
                                emitter.onNext(body);
                            }
                        });
                    }
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String body) throws Exception {
                        ChapterCache.getInstance().saveChapter(bookUrl, currentTitle, body);
                        onChapterLoaded();
                        LogUtils.debug("RobinLoad", "loadContent finish:" + currentTitle);
                        currentTitle = titles.poll();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page.get(0).getTitle().equals(currentTitle)) {
                            onLoadFailed();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ReadActivity.this.disposable = disposable;
                    }
                });
    }


    /**
     * Shared by both loaders; a new load resets it after cancelling the previous one.
     */
    private String currentTitle;
    private String loadedSignature;

    /**
     * Same download pipeline as loadContent, but each finished chapter goes through
     * onMarkChapterLoaded so the controller opens the page a bookmark points to.
     */
    public void loadContentForMark(String bookUrl, List<PageItem> page) {
        int pageSize = page.size();
        List<Observable<ResponseBody>> chapterContentObservable = new ArrayList<>(page.size());

        if (disposable != null) {
            LogUtils.debug("RobinLoad", "loadContentForMark cancel:" + loadedSignature);
            disposable.dispose();
        }
        loadedSignature = "";
        for (PageItem item : page) {
            loadedSignature += "---" + item.getTitle();
        }

        ArrayDeque<String> titles = new ArrayDeque(page.size());
        for (int i = 0; i < pageSize; i++) {
            PageItem currentPage = page.get(i);
            if (!BookShelfManager.isChapterCached(bookUrl, currentPage.getTitle())) {
                chapterContentObservable.add(ApiClient.getInstance().downloadChapter(bookUrl, currentPage.getLink()));
                titles.add(currentPage.getTitle());
                LogUtils.debug("RobinLoad", "loadContentForMark:" + currentPage.getTitle());
            } else {
                if (i == 0) {
                    onMarkChapterLoaded();
                }
            }
        }

        currentTitle = titles.poll();

        Observable.concat(chapterContentObservable)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final ResponseBody response) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                //服务器拿回来的数据，进行解密后，保存到本地
                                byte[] bytes = response.bytes();
                                byte[] newBytes = new byte[bytes.length];

                                for (int j = 0; j < bytes.length; j++) {
                                    newBytes[j] = SpUtils.decodeByte(bytes[j], j);
                                }
                                String body = new String(newBytes, "utf-8");
                                LogUtils.debug("RobinFile", "mTitle:" + currentTitle + "--body:" + body);
                                emitter.onNext(body);
                            }
                        });
                    }
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String body) throws Exception {
                        ChapterCache.getInstance().saveChapter(bookUrl, currentTitle, body);
                        onMarkChapterLoaded();
                        LogUtils.debug("RobinLoad", "loadContent finish:" + currentTitle);
                        currentTitle = titles.poll();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page.get(0).getTitle().equals(currentTitle)) {
                            onLoadFailed();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ReadActivity.this.disposable = disposable;
                    }
                });
    }


    /**
     * adLoaded is true while feedAds holds an unshown ad; requestNativeAd skips requesting while
     * either says an ad is waiting.
     */
    private boolean adLoaded = false;  //广告数据加载回来了
    List<TTFeedAd> feedAds = new ArrayList<>();


    /**
     * Forwards the battery level and each minute tick to the controller, which draws them on the
     * page.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                pageController.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageController.updateTime();
            }
        }
    };

    /**
     * Built on a Handler for the thread that creates the activity. The one-argument onChange
     * forwards a null URI, which falls to the last branch. System changes are applied only when
     * the settings dialog follows system brightness.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (selfChange || !settingDialog.isFollowSystem()) {
                return;
            }
            if (brightnessModeUri.equals(uri)) {
                Log.d("ReadActivity", "亮度模式改变");
            } else if (brightnessUri.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d("ReadActivity", "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (autoBrightnessUri.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d("ReadActivity", "亮度模式为自动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else {
                Log.d("ReadActivity", "亮度调整 其他");
            }
        }
    };

    private boolean receiverRegistered = false;

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onPrepare() {
        super.hideLoading();
    }

    @Override
    public void onNotInShelf() {
        ToastUtil.showRes(R.string.join_the_bookshelf_fail);
        finishWithResult();
    }

    @Override
    public void onAddedToShelf() {
        isCollected = true;

        if (book != null) {
            Map<String, String> params = new HashMap<>();
            params.put("BookName", book.getBookName());
            params.put("BookFrom", "readAct");
            Analytics.getInstance(this).logEventParams("stat_add_book_to_shelf", params);
        }

        finishWithResult();
    }

    @Override
    public void onRemovedFromShelf() {

    }

    @Override
    public void onInShelf() {

    }

    @Override
    public void initToolbar() {

    }

    /**
     * A no-op click handler; having any listener makes the drawer container consume taps so they
     * do not reach the page below.
     */
    private static void onCategoryContainerClick(View v) {

    }

    private void loadInitialAd() {
        requestNativeAd("YOUR_AD_CODE_ID");
    }

    private void onRewardUnavailable() {
    }

    private void showAdOnPage() {
        // The ad is shown only when the panel is slid in and an ad is waiting; otherwise a request
        // is made so one is ready for the next ad page, and an off-screen panel stays hidden.
        if (leftView != null && leftView.getTranslationX() >= 0) {
            Analytics.getInstance(this).logEvent("read_native_ad_pages");
            if (adLoaded) {
                adContainer.setVisibility(View.VISIBLE);
                showNativeAd();
            } else {
                requestNativeAd("YOUR_AD_CODE_ID");
            }
        } else {
            requestNativeAd("YOUR_AD_CODE_ID");
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPvReadPage == null) {
            return super.onKeyDown(keyCode, event);
        }

        boolean volumeTurnPage = ReadPrefs.isVolumeTurnPage();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (rewardZone.getVisibility() == View.VISIBLE) {
                    return false;
                } else if (volumeTurnPage) {
                    return mPvReadPage.prevPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (rewardZone.getVisibility() == View.VISIBLE) {
                    return false;
                } else if (volumeTurnPage) {
                    return mPvReadPage.nextPage();
                }
                break;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    private RewardManager rewardVideoManager;
    private CoinRewardManager rewardGoldManager;
    private AdPool bannerManager;

    /**
     * Both reward managers and the banner pool are app-wide singletons; the listeners added here
     * are removed in onDestroy, and a finished banner load calls back into showAdOnPage.
     */
    private void initBannerAndRewardManagers() {
        rewardVideoManager = RewardManager.getInstance(BaseApplication.getContext());
        rewardVideoManager.addListener(rewardListener);

        rewardGoldManager = CoinRewardManager.getInstance(BaseApplication.getContext());
        rewardGoldManager.addListener(rewardGoldListener);
        bannerManager = AdPool.getInstance();
        bannerManager.setCallback(this::onBannerPageLoaded);
        onRewardUnavailable();
    }

    private void onBannerPageLoaded() {
        showAdOnPage();
    }

    RewardManager.RewardListener rewardListener = new RewardManager.RewardListener() {
        // A watched reward video unlocks the configured number of chapters from the current one
        // and clears the reward panel.
        @Override
        public void onReward() {
            LogUtils.debug("RewardManager", "mRewardListener onReward");
            Analytics.getInstance(ReadActivity.this).logEvent("reward_ok");
            unlockRewardChapters();
            mReadSbChapterProgress.setEnabled(true);
            rewardZone.setVisibility(View.GONE);
        }
    };
    private GoldDialog goldDialog;

    CoinRewardManager.CoinRewardListener rewardGoldListener = new CoinRewardManager.CoinRewardListener() {
        // A watched coin video records 60 coins of type 1 and shows the gold dialog again.
        @Override
        public void onReward() {
            LogUtils.debug("RewardCoinManager", "mRewardGoldListener onReward");
            Analytics.getInstance(ReadActivity.this).logEventValue("gold_getcoin_after_reward", "阅读观看激励视频翻倍");
            addCoinRecord(60, 1);
            showRewardGoldDialog();
            ToastUtil.show("获取到翻倍奖励");
        }
    };

    private void showRewardGoldDialog() {
        // The dialog is dismissed and shown again so it reappears with the double option off.
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        goldDialog.setDoubleEnabled(false);
        goldDialog.show();
    }

    /**
     * Stores a coin entry with sync state 0 and status 1, stamped with local time. It is called
     * with 2 coins of type 0 when the timer starts and 60 coins of type 1 after a coin video.
     */
    private void addCoinRecord(int amount, int type) {
        CoinRecord record = new CoinRecord();
        record.setType(type);
        record.setCoin(amount);
        record.setSyncState(0);
        record.setStatus(1);
        record.setTime(DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        CoinDao.getInstance().insert(record);
    }

    /**
     * end equals currentIndex, so the loop runs once and unlocks only the current chapter; the
     * whole chapter list is then saved.
     */
    private void unlockRewardPages() {
        int currentIndex = pageController.getChapterPos();
        int end = currentIndex;
        for (int i = currentIndex; i < end + 1; i++) {
            book.getChapters().get(i).setLocked(false);
        }
        ChapterDao.getInstance().saveChapters(book.getChapters());
        mReadSbChapterProgress.setEnabled(true);
        rewardZone.setVisibility(View.GONE);

    }

    /**
     * The range is clamped to the chapter count: with a reward count of 5, current chapter 98 and
     * 100 chapters, end becomes 100 and chapters 98 and 99 are unlocked.
     */
    private void unlockRewardChapters() {
        int count = ConfigManager.getInstance().getRewardChapterCount();

        int currentIndex = pageController.getChapterPos();

        int end = count + currentIndex;
        if (end >= book.getChapters().size()) {
            end = book.getChapters().size();
        }
        for (int i = currentIndex; i < end; i++) {
            book.getChapters().get(i).setLocked(false);
        }
        ChapterDao.getInstance().saveChapters(book.getChapters());
    }


    private int bannerMessageWhat = 0;
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PoolSlot bannerSlot = AdBannerPool.getInstance().nextSlot();
            if (bannerSlot != null && bannerSlot.getState() == PoolSlot.State.LOADED) {
                if (bannerManager.isPaused()) {
                    bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, 5 * 1000);
                    return;
                }

                bannerContainer.setVisibility(View.VISIBLE);
                AdBannerPool.getInstance().bindBanner(bannerSlot, bannerContainer);
                bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, 60 * 1000);
            } else {
                AdBannerPool.getInstance().requestAd();
                bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, 5 * 1000);
            }
        }
    };

    private AdBannerPool.Listener adListener = new AdBannerPool.Listener() {

    };

    /**
     * Creates the feed-ad client and the image loader, asks for the first native ad and starts the
     * banner loop.
     */
    private void initAds() {
        adNative = AdSdkHolder.getAdManager().createAdNative(this);
        query = new AQuery2(this);
        requestNativeAd("YOUR_AD_CODE_ID");
        AdBannerPool.getInstance().setListener(adListener);
        bannerHandler.sendEmptyMessage(bannerMessageWhat);
    }

    /**
     * Requests one 640x320 feed ad unless one is already waiting. An error clears the cache, and
     * an empty result leaves adLoaded false.
     */
    private void requestNativeAd(String id) {
        if (adLoaded) {
            return;
        }

        if (feedAds != null && feedAds.size() > 0) {
            return;
        }
        Analytics.getInstance(this).logEvent("req_read_native_ad");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Analytics.getInstance(ReadActivity.this).logEvent("error_read_native_ad");

                adLoaded = false;
                feedAds.clear();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    adLoaded = false;
                    return;
                }
                adLoaded = true;
                feedAds.clear();
                feedAds.addAll(list);
            }
        });
    }

    /**
     * Takes the waiting ad out of the list, so each ad is shown once, and builds the layout chosen
     * by its image mode: 2, 3, 4 and 5 each have a builder, and any other mode leaves the
     * container empty. The page is redrawn a second later.
     */
    public void showNativeAd() {
        View view = null;
        adContainer.removeAllViews();

        if (feedAds == null || feedAds.size() == 0) {
            adLoaded = false;
            return;
        }

        if (feedAds != null && feedAds.size() > 0) {
            TTFeedAd ad = feedAds.get(0);
            feedAds.remove(ad);
            if (feedAds.size() <= 0) {
                adLoaded = false;
            }

            if (ad != null) {
                if (ad.getImageMode() == 2) {
                    view = createLargePicAdView2(adContainer, ad);
                } else if (ad.getImageMode() == 3) {
                    view = createLargePicAdView(adContainer, ad);
                } else if (ad.getImageMode() == 4) {
                    view = createThreeImageAdView(adContainer, ad);
                } else if (ad.getImageMode() == 5) {
                    view = createLargeVideoAdView(adContainer, ad);
                } else {
                    Log.e("ReadActivity", "showAd error ad.getImageMode()");
                    return;
                }
            }

            if (view == null) {
                return;
            }
            Analytics.getInstance(this).logEvent("show_read_native_ad");

            adContainer.addView(view);
            applyAdTheme(adContainer);

            mPvReadPage.postDelayed(this::refreshPageView, 1000);
        }
    }

    private void refreshPageView() {
        mPvReadPage.drawCurPage();

    }

    /**
     * The SDK's video view is added only if it has no parent yet. Exceptions are printed and the
     * view built so far, possibly null, is returned.
     */
    private View createLargeVideoAdView(ViewGroup container, TTFeedAd ad) {
        View adView = null;
        LargeVideoAdHolder videoHolder = new LargeVideoAdHolder();
        try {
            adView = LayoutInflater.from(this).inflate(R.layout.listitem_ad_large_video_custom, container, false);
            videoHolder.title = adView.findViewById(R.id.tv_listitem_ad_title);
            videoHolder.description = adView.findViewById(R.id.tv_listitem_ad_desc);
            videoHolder.source = adView.findViewById(R.id.tv_listitem_ad_source);
            videoHolder.videoContainer = adView.findViewById(R.id.iv_listitem_video);
            videoHolder.icon = adView.findViewById(R.id.iv_listitem_icon);
            videoHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);

            //创建广告的VideoListener
            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                }
            });
            //将创建的view和ReadViewHolder绑定到一起
            bindAdViews(adView, videoHolder, ad);
            if (videoHolder.videoContainer != null) {
                //获得信息流的视频
                View videoView = ad.getAdView();
                if (videoView != null && videoView.getParent() == null) {
                    //将视频view放到布局中
                    videoHolder.videoContainer.removeAllViews();
                    videoHolder.videoContainer.addView(videoView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    private View createThreeImageAdView(ViewGroup container, TTFeedAd ad) {
        ThreeImageAdHolder threeHolder = new ThreeImageAdHolder();
        View adView = LayoutInflater.from(this).inflate(R.layout.listitem_ad_group_pic_custom, container, false);
        threeHolder.title = adView.findViewById(R.id.tv_listitem_ad_title);
        threeHolder.source = adView.findViewById(R.id.tv_listitem_ad_source);
        threeHolder.description = adView.findViewById(R.id.tv_listitem_ad_desc);
        threeHolder.image1 = adView.findViewById(R.id.iv_listitem_image1);
        threeHolder.image2 = adView.findViewById(R.id.iv_listitem_image2);
        threeHolder.image3 = adView.findViewById(R.id.iv_listitem_image3);
        threeHolder.icon = adView.findViewById(R.id.iv_listitem_icon);
        threeHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
        //将创建的view和ReadViewHolder绑定到一起
        bindAdViews(adView, threeHolder, ad);
        // Images load only when the ad carries at least three; invalid entries leave their slot
        // empty.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                query.id(threeHolder.image1).image(image1.getImageUrl());
            }
            if (image2 != null && image2.isValid()) {
                query.id(threeHolder.image2).image(image2.getImageUrl());
            }
            if (image3 != null && image3.isValid()) {
                query.id(threeHolder.image3).image(image3.getImageUrl());
            }
        }
        return adView;
    }

    private View createLargePicAdView(ViewGroup container, TTFeedAd ad) {
        LargePicAdHolder largePicHolder = new LargePicAdHolder();
        View adView = LayoutInflater.from(this).inflate(R.layout.listitem_ad_large_pic_custiom, container, false);
        largePicHolder.title = adView.findViewById(R.id.tv_listitem_ad_title);
        largePicHolder.description = adView.findViewById(R.id.tv_listitem_ad_desc);
        largePicHolder.source = adView.findViewById(R.id.tv_listitem_ad_source);
        largePicHolder.image = adView.findViewById(R.id.iv_listitem_image);
        largePicHolder.icon = adView.findViewById(R.id.iv_listitem_icon);
        largePicHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
        bindAdViews(adView, largePicHolder, ad);
        // Only the first image is used, and only when it is valid; createLargePicAdView2 builds
        // from the same layout.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                query.id(largePicHolder.image).image(image.getImageUrl());
            }
        }
        return adView;
    }

    private View createLargePicAdView2(ViewGroup container, TTFeedAd ad) {
        LargePicAdHolder2 largePicHolder2 = new LargePicAdHolder2();
        View adView = LayoutInflater.from(this).inflate(R.layout.listitem_ad_large_pic_custiom, container, false);
        largePicHolder2.title = adView.findViewById(R.id.tv_listitem_ad_title);
        largePicHolder2.source = adView.findViewById(R.id.tv_listitem_ad_source);
        largePicHolder2.description = adView.findViewById(R.id.tv_listitem_ad_desc);
        largePicHolder2.image = adView.findViewById(R.id.iv_listitem_image);
        largePicHolder2.icon = adView.findViewById(R.id.iv_listitem_icon);
        largePicHolder2.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
        bindAdViews(adView, largePicHolder2, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                query.id(largePicHolder2.image).image(image.getImageUrl());
            }
        }
        return adView;
    }

    /**
     * Registers the whole ad view as clickable and the creative button as the action view, fills
     * the text and icon, and sets the button by interaction type: 4 for download progress, 5 for a
     * call label, 2 and 3 for a details label, and hidden otherwise.
     */
    private void bindAdViews(final View view, ReadViewHolder viewHolder, TTFeedAd ad) {
        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(viewHolder.creativeButton);
        //重要! 这个涉及到广告计费，必须正确调用。convertView必须使用ViewGroup。
        ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });

        viewHolder.description.setText(ad.getDescription());
        // Without a title the source line is used: a null source shows the default label, an empty
        // source hides the line, and a non-empty source is set as text. With a title the source
        // line is hidden.
        if (TextUtils.isEmpty(ad.getTitle())) {
            if (ad.getSource() == null) {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText("广告来源");
            } else if (TextUtils.isEmpty(ad.getSource())) {
                viewHolder.source.setVisibility(View.GONE);
            }
            viewHolder.source.setText(ad.getSource() == null ? "广告来源" : ad.getSource());
        } else {
            viewHolder.title.setText(ad.getTitle());
            viewHolder.source.setVisibility(View.GONE);
        }

        TTImage image = ad.getIcon();
        if (image != null && image.isValid()) {
            ImageOptions options = new ImageOptions();
            query.id(viewHolder.icon).image(image.getImageUrl(), options);
        }

        Button creativeButton = viewHolder.creativeButton;
        // 按交互类型设置按钮
        switch (ad.getInteractionType()) {
            case 4:
                ad.setActivityForDownloadApp(ReadActivity.this);
                creativeButton.setVisibility(View.VISIBLE);
                bindDownloadButton(creativeButton, viewHolder, ad);
                bindDownloadController(viewHolder, ad);
                break;
            case 5:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                break;
            default:
                creativeButton.setVisibility(View.GONE);
                Log.e("ReadActivity", "交互异常");
        }
    }

    private void bindDownloadController(ReadViewHolder holder, TTFeedAd ad) {
        ad.getDownloadStatusController();
    }

    private void bindDownloadButton(final Button button, final ReadViewHolder holder, TTFeedAd ad) {
        // Each holder keeps at most one listener in downloadListeners; isBoundHolder makes
        // callbacks from a replaced listener change nothing, so only the latest ad updates the
        // button text.
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isBoundHolder()) {
                    return;
                }
                button.setText("开始下载");
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBoundHolder()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    button.setText("下载中");
                } else {
                    button.setText("下载中");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBoundHolder()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    button.setText("下载暂停");
                } else {
                    button.setText("下载暂停");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBoundHolder()) {
                    return;
                }
                button.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isBoundHolder()) {
                    return;
                }
                button.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isBoundHolder()) {
                    return;
                }
                button.setText("点击安装");
            }

            private boolean isBoundHolder() {
                return downloadListeners.get(holder) == this;
            }
        };
        ad.setDownloadListener(listener);
        downloadListeners.put(holder, listener);
    }

    /**
     * Weak keys let a holder and its listener be collected once no ad view refers to the holder.
     */
    private Map<ReadViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    /**
     * Recolors the ad view and the two labels above it for the current mode. Any layout without
     * one of these views throws, and the exception is only logged.
     */
    private void applyAdTheme(View targetView) {
        try {
            View adContent = targetView.findViewById(R.id.content_view);
            TextView ad_title = targetView.findViewById(R.id.tv_listitem_ad_title);
            TextView ad_desc = targetView.findViewById(R.id.tv_listitem_ad_desc);
            TextView ad_source = targetView.findViewById(R.id.tv_listitem_ad_source);
            Button ad_btn = targetView.findViewById(R.id.btn_listitem_creative);

            if (nightMode) {
                adContent.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_night_cn_bg));
                ad_title.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_title));
                ad_desc.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_sub));
                ad_source.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_sub));
                ad_btn.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_btn_txt));
                ad_btn.setBackgroundResource(R.drawable.cn_ad_pageview_btn_night);
                adTopTxt1.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_title));
                adTopTxt2.setTextColor(ContextCompat.getColor(this, R.color.ad_night_cn_sub));
            } else {
                adContent.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_day_cn_bg));
                ad_title.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_title));
                ad_desc.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_sub));
                ad_source.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_sub));
                ad_btn.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_btn_txt));
                ad_btn.setBackgroundResource(R.drawable.cn_ad_pageview_btn);
                adTopTxt1.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_title));
                adTopTxt2.setTextColor(ContextCompat.getColor(this, R.color.ad_day_cn_sub));
            }
        } catch (Exception e) {
            LogUtils.error("ReadActivity", "changeAdColor error:" + e);
        }
    }


}
