/*
 * Hosts the app's main tabbed screen and its launch-time work. The tab set depends on the
 * "organic" preference: when it is true (the default) the pager holds bookshelf, book city and
 * mine pages, and otherwise a task page is inserted at index 2. initIconsAndTitles must run before
 * initViewPager and initMagicIndicator, because both read the isOrganic flag and icon arrays it
 * sets. onCreate fires analytics, prepares the ad managers and shows an announcement; on the first
 * run it also inserts a channel-specific book before the deferred welcome and notification tasks.
 * exitHandler is shared by those deferred tasks and the double-back exit timer, and onDestroy
 * clears both.
 */
package com.web.ibook.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindArray;
import butterknife.BindView;

import com.meituan.android.walle.WalleChannelReader;
import com.novel.momo.free.R;
import com.web.ibook.ads.AdBannerPool;
import com.web.ibook.ads.AdPool;
import com.web.ibook.ads.CoinRewardManager;
import com.web.ibook.ads.RewardManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.SpUtils;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.manager.UpdateConfig;
import com.web.ibook.manager.AppUpdateManager;
import com.web.ibook.ui.adapter.MainPagerAdapter;
import com.web.ibook.ui.fragment.BookCityFragment;
import com.web.ibook.ui.fragment.BookShelfFragment;
import com.web.ibook.ui.fragment.MineFragment;
import com.web.ibook.ui.fragment.TaskFragment;
import com.web.ibook.ui.work.SignNotificationWork;
import com.web.ibook.widget.AnnouncementDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.WelcomeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 主页
 */

public class MainActivity extends BaseActivity {

    /**
     * Starts as the organic titles and is replaced in initIconsAndTitles. Its length must
     * match selectedIcons, since both are indexed by tab.
     */
    @BindArray(R.array.main_title_organic)
    String[] navigationTitles;
    @BindView(R.id.fab)
    FloatingActionButton mWheel;
    /**
     * Parallel per-tab icon arrays filled by initIconsAndTitles. The navigator's tab count is
     * selectedIcons.length, so unselectedIcons and navigationTitles must be at least that long.
     */
    private int[] selectedIcons;
    private int[] unselectedIcons;
    private PackageInfo packageInfo;
    /**
     * Makes the first onResume after onCreate jump to tab 1; later resumes keep the current tab.
     */
    private boolean isFirstResume = true;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private ArrayList<Fragment> fragments;
    /**
     * Action run by navigate. It is null until setNavigator is called and stays set after being
     * run.
     */
    private PageNavigator navigator;
    /**
     * Snapshot of the organic preference taken in initIconsAndTitles; initViewPager reads this
     * copy rather than the preference.
     */
    private boolean isOrganic;
    private int unusedCounter = 0;
    private Animation wheelAnimation;
    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            mWheel.startAnimation(wheelAnimation);
        }
    };

    @Override
    public void initParams() {
        // Push extras on the launching intent are handled here; onNewIntent handles them for
        // intents delivered to a running instance.
        handlePushIntent(getIntent());
    }

    private void handlePushIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        try {
            String bookName = intent.getStringExtra("push_pull_title");
            String bookId = intent.getStringExtra("push_pull_id");
            String bookFrom;
            // The source label depends only on whether push_pull_from is present, and its value is
            // ignored. Absent gives the first label; any value, even an empty one, gives the
            // second.
            if (intent.getStringExtra("push_pull_from") == null) {
                bookFrom = "推送";
            } else {
                bookFrom = "更新";
            }
            // Both id and title are needed. With either missing, such as on a plain launch intent,
            // nothing is logged and no screen opens.
            if (bookId != null && bookName != null) {
                Intent bookDetailIntent = new Intent(this, BookDetailActivity.class);
                bookDetailIntent.putExtra("book_id", bookId);
                bookDetailIntent.putExtra("book_from", bookFrom);

                Map<String, String> map = new HashMap<>();
                map.put("BookName", bookName);
                map.put("BookFrom", bookFrom);
                // Two analytics events are sent before the detail screen starts: one with name and
                // source, one with the source alone.
                Analytics.getInstance(this).onEventWithParams("to_book_detail_new", map);
                Analytics.getInstance(this).onEventWithValue("book_city_to_book_detail", bookFrom);
                startActivity(bookDetailIntent);
            }

        } catch (Exception e) {
            // Any exception from reading extras, logging or starting the activity ends up here and
            // is only printed, so the caller carries on.
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance(this).onEvent("goto_main");
        // Reset on every creation, so a recreated activity also lands on tab 1 in its first
        // onResume.
        isFirstResume = true;
        // 发出通知信息
        if (SpUtils.getBoolean(this, "notification_switch", true)) {
            NotificationHelper.showNotification(this);
        }
        //初始化激励广告
        RewardManager.getInstance(BaseApplication.getAppContext());
        //初始化激励金币广告
        CoinRewardManager.getInstance(BaseApplication.getAppContext());
        AdPool.getInstance().requestAd();
        AdBannerPool.getInstance().requestAd();
        showAnnouncementDialog();

        // bookInsertDb defaults to true and is cleared below whatever the channel, so this branch
        // runs once per install. A channel with no match still uses it up.
        if (SpUtils.getBoolean(MainActivity.this, "bookInsertDb", true)) {

            String channelId = WalleChannelReader.getChannel(getApplicationContext());

            if (!TextUtils.isEmpty(channelId)) {
                // Trimmed so that whitespace around the channel value does not block the exact
                // matches below. An empty or missing channel skips matching entirely.
                channelId = channelId.trim();

                // Each known channel maps to an sp_sex value and a book index. The first three
                // store 2 with indexes 0 to 2; the last two store 1 with indexes 3 and 4. For
                // example, the channel ending in 4 gives sp_sex 1 and insertChannelBook(3).
                if (channelId.equals("007000000001")) {
                    SpUtils.putInt(this, "sp_sex", 2);
                    insertChannelBook(0);

                } else if (channelId.equals("007000000002")) {
                    SpUtils.putInt(this, "sp_sex", 2);
                    insertChannelBook(1);

                } else if (channelId.equals("007000000003")) {
                    SpUtils.putInt(this, "sp_sex", 2);
                    insertChannelBook(2);

                } else if (channelId.equals("007000000004")) {
                    SpUtils.putInt(this, "sp_sex", 1);
                    insertChannelBook(3);

                } else if (channelId.equals("007000000005")) {
                    SpUtils.putInt(this, "sp_sex", 1);
                    insertChannelBook(4);
                }
            }

            SpUtils.putBoolean(MainActivity.this, "bookInsertDb", false);

            // On this first run the welcome and notification tasks wait 2000 ms, while later
            // launches run them at once. The delay is posted on exitHandler, so onDestroy cancels
            // it if the activity is destroyed first.
            exitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runStartupTasks();
                }
            }, 2000);

        } else {
            runStartupTasks();
        }
    }

    /**
     * Shows the welcome dialog, then registers the hourly sign reminder for non-organic installs.
     * sign_notification_frist is cleared before scheduling, so later launches skip it.
     */
    private void runStartupTasks() {
        showWelcomeDialog();
        // 非自然流量、首次启动应用时注册通知定时任务
        if (!SpUtils.getBoolean(MainActivity.this, "organic", true)
                && SpUtils.getBoolean(MainActivity.this, "sign_notification_frist", true)) {
            SpUtils.putBoolean(MainActivity.this, "sign_notification_frist", false);
            scheduleSignNotification();
        }
    }

    /**
     * Seeds the shelf with one preset book chosen by index and opens it in ReadActivity; an index
     * outside 0 to 4 matches no case and does nothing. Each case stores the book as collected, not
     * local, unfinished and with hasUpdate set, and inserts it through BookDao. It then makes the
     * book BookShelfManager's current book before startActivity, and the intent itself carries
     * only extra_is_collected.
     */
    private void insertChannelBook(int index) {
        Log.e("MainActivity", "channel insertDb = " + index);
        Book book ;
        Intent intent ;
        Bundle bundle ;
        switch (index){
            case 0:
                book = new Book();
                book.setBookId("5c0101861b8c16171689c682");
                book.setBookName("桃运大相师");
                book.setAuthor("金牛断章");
                book.setCover("5c014dcfd6b4323af6c7874d.jpg");
                book.setCollected(true);
                book.setLocal(false);
                book.setFinished(false);
                book.setHasUpdate(true);
                BookDao.getInstance().insertBook(book);
                intent = new Intent(this,ReadActivity.class);
                BookShelfManager.getInstance().setCurrentBook(book);
                bundle = new Bundle();
                bundle.putBoolean("extra_is_collected", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1:
                book = new Book();
                book.setBookId("5c60e5a3a60a7257a0a9f83d");
                book.setBookName("寡嫂");
                book.setAuthor("喝杯浓茶");
                book.setCover("5c60e7a8a60a7257a0aa0153.jpeg");
                book.setCollected(true);
                book.setLocal(false);
                book.setFinished(false);
                book.setHasUpdate(true);
                BookDao.getInstance().insertBook(book);
                intent = new Intent(this,ReadActivity.class);
                BookShelfManager.getInstance().setCurrentBook(book);
                bundle = new Bundle();
                bundle.putBoolean("extra_is_collected", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                book = new Book();
                book.setBookId("5c4ab87ca60a7296e0f440a4");
                book.setBookName("极品透视神医");
                book.setAuthor("不见不散");
                book.setCover("5c4ab8c2a60a7296e0f442f5.jpg");
                book.setCollected(true);
                book.setLocal(false);
                book.setFinished(false);
                book.setHasUpdate(true);
                BookDao.getInstance().insertBook(book);
                intent = new Intent(this,ReadActivity.class);
                BookShelfManager.getInstance().setCurrentBook(book);
                bundle = new Bundle();
                bundle.putBoolean("extra_is_collected", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:
                book = new Book();
                book.setBookId("5c4ab692a60a7296e0f430c2");
                book.setBookName("暖婚100分：总裁，轻点宠");
                book.setAuthor("一鹿小跑");
                book.setCover("5c4ab6e4a60a7296e0f433de.jpg");
                book.setCollected(true);
                book.setLocal(false);
                book.setFinished(false);
                book.setHasUpdate(true);
                BookDao.getInstance().insertBook(book);
                intent = new Intent(this,ReadActivity.class);
                BookShelfManager.getInstance().setCurrentBook(book);
                bundle = new Bundle();
                bundle.putBoolean("extra_is_collected", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 4:
                book = new Book();
                book.setBookId("5c012ea61b8c1642e092cca1");
                book.setBookName("腹黑上司住隔壁");
                book.setAuthor("沐沐");
                book.setCover("5c38d326d6b4325c36d8069c.jpg");
                book.setCollected(true);
                book.setLocal(false);
                book.setFinished(false);
                book.setHasUpdate(true);
                BookDao.getInstance().insertBook(book);
                intent = new Intent(this,ReadActivity.class);
                BookShelfManager.getInstance().setCurrentBook(book);
                bundle = new Bundle();
                bundle.putBoolean("extra_is_collected", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 注册签到通知的定时任务
     */
    private void scheduleSignNotification() {
        Log.e("MainActivity", "SignNotificationWork startRemind");
        // One run per hour under the unique name SignNotificationWork. KEEP leaves an already
        // enqueued work of that name untouched and discards this request, so repeated calls do not
        // stack reminders.
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS)
                        .addTag("SignNotificationWork")
                        .build();

        WorkManager workManager = WorkManager.getInstance();
        // The no-argument getInstance result is checked for null; when it is null nothing is
        // scheduled.
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("SignNotificationWork", ExistingPeriodicWorkPolicy.KEEP, request);
        }
    }

    /**
     * 钱包
     * 用户首次安装时获得一个美元
     */
    private void showWelcomeDialog() {
        // Runs only for non-organic installs that still have first_get_dollar at its default true.
        // The flag is cleared before the dialog shows, so the reward dialog and record happen at
        // most once, even if the app closes while the dialog is open.
        if (SpUtils.getBoolean(this, "first_get_dollar", true) && !SpUtils.getBoolean(BaseApplication.getAppContext(), "organic", true)) {
            SpUtils.putBoolean(this, "first_get_dollar", false);

            WelcomeDialog dialog = new WelcomeDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss( DialogInterface dialog) {
                    // On dismissal the stored navigator selects pager index 2, which in the
                    // non-organic tab order required above is TaskFragment.
                    setNavigator(pager -> selectTaskPage(pager));
                    navigate();
                }

                private void selectTaskPage( ViewPager pager) {
                    pager.setCurrentItem(2);
                }
            });
            dialog.setAmount(1.0);
            dialog.show();
            // The 1.00 cash record is written on a separate thread, so the database insert stays
            // off the UI thread. Its currency and type codes are passed as they stand, and its
            // time is formatted to the second.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CashRecord cash = new CashRecord();
                    cash.setAmount(1.00);
                    cash.setCurrency(1);
                    cash.setType(3);
                    cash.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    CashDao.getInstance().insert(cash);
                }
            }).start();

        }
    }

    private void showAnnouncementDialog() {
        // Nothing shows, and nothing is marked, unless the manager allows it and returns a
        // non-empty list. markUpdateShown follows show, so the announcement is recorded once it
        // has appeared.
        if (AppUpdateManager.getInstance().shouldShowUpdateDialog(this)) {
            List<UpdateConfig.Announcement> items = AppUpdateManager.getInstance().getUpdateItems(this);
            if (null != items && items.size() > 0) {
                AnnouncementDialog dialog = new AnnouncementDialog(this, items);
                dialog.setCanceledOnTouchOutside(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                AppUpdateManager.getInstance().markUpdateShown(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdFreeManager.getInstance().isFreeActive();
        if (isFirstResume) {
            // Tab 1 is the book city page in both tab layouts, so every fresh activity opens there
            // rather than on the shelf.
            viewPager.setCurrentItem(1);
            isFirstResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the deferred startup run and any pending back-press reset, so neither touches a
        // destroyed activity.
        exitHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent( Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Without a showTab extra the default 0 selects the bookshelf, so any new intent
            // lacking it switches tabs.
            int showTab = intent.getIntExtra("showTab", 0);
            viewPager.setCurrentItem(showTab);
        }
        // Runs after the tab change, so a push intent both moves the pager and may open a book
        // detail screen.
        handlePushIntent(intent);
    }

    @Override
    public void initData() {
        try {
            // A lookup failure is only printed and leaves packageInfo null.
            packageInfo = BaseApplication.getAppContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Order matters: the icon arrays and isOrganic must exist before the pager and indicator
        // are built from them.
        initIconsAndTitles();
        initViewPager();
        initMagicIndicator();
        AdFreeManager.getInstance().isFreeActive();

        if (!SpUtils.getBoolean(this, "organic", true)) {
            mWheel.setVisibility(View.GONE);
        } else {
            mWheel.setVisibility(View.GONE);
        }

    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count comes from the icon array: 3 for organic installs, 4 otherwise.
                return selectedIcons.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.naigationview_layout, null);
                ImageView image = view.findViewById(R.id.naigationview_image);
                TextView textView = view.findViewById(R.id.naigationview_textView);
                LanguageTextView mTips = view.findViewById(R.id.naigationview_tips);
                // Organic layouts hide the tips badge on every tab. Non-organic ones show it on
                // index 2, the task tab, and leave the other tabs at the layout's default
                // visibility.
                if (SpUtils.getBoolean(MainActivity.this, "organic", true)) {
                    mTips.setVisibility(View.GONE);
                } else if (index == 2) {
                    mTips.setVisibility(View.VISIBLE);
                }
                // Every tab starts with its selected icon; onDeselected swaps in the unselected
                // one when the pager reports a tab as not current.
                image.setImageResource(selectedIcons[index]);
                textView.setText(navigationTitles[index]);
                pagerTitleView.setContentView(view);
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        image.setImageResource(selectedIcons[index]);
                        // At most three tabs means the organic layout, where the wheel button
                        // stays hidden.
                        if (totalCount <= 3) {
                            if (mWheel != null) {
                                mWheel.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        image.setImageResource(unselectedIcons[index]);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // Tapping a tab only moves the pager; icon swaps come back through the listener
                // above via the ViewPagerHelper binding.
                pagerTitleView.setOnClickListener(v -> selectPage(index, v));
                return pagerTitleView;
            }

            private void selectPage(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Feeds page scroll and selection events to the indicator, so its title views follow
        // swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 根据是否是自然流量配置底部ICON和标题
     */
    private void initIconsAndTitles() {
        // Organic is the default when the preference was never written.
        isOrganic = SpUtils.getBoolean(this, "organic", true);
        // For example, organic gives titles from main_title_organic and icons shelf, city and mine
        // at indexes 0 to 2. Non-organic adds task at 2 and moves mine to 3.
        if (isOrganic) {
            navigationTitles = getResources().getStringArray(R.array.main_title_organic);
            selectedIcons = new int[]{R.mipmap.ic_main_bookshelf_on, R.mipmap.ic_main_bookcity_on
                    , R.mipmap.ic_main_mine_on};
            unselectedIcons = new int[]{R.mipmap.ic_main_bookshelf_off, R.mipmap.ic_main_bookcity_off,
                    R.mipmap.ic_main_mine_off};
        } else {
            navigationTitles = getResources().getStringArray(R.array.main_title_non_organic);
            selectedIcons = new int[]{R.mipmap.ic_main_bookshelf_on, R.mipmap.ic_main_bookcity_on
                    , R.mipmap.ic_main_task_on, R.mipmap.ic_main_mine_on};
            unselectedIcons = new int[]{R.mipmap.ic_main_bookshelf_off, R.mipmap.ic_main_bookcity_off,
                    R.mipmap.ic_main_task_off, R.mipmap.ic_main_mine_off};
        }
    }

    /**
     * 根据是否是自然流量决定viewpager的fragment
     */
    private void initViewPager() {
        // Page order must match the icon order from initIconsAndTitles: shelf, city, optional
        // task, mine.
        fragments = new ArrayList<>();

        fragments.add(new BookShelfFragment());
        fragments.add(new BookCityFragment());
        if (!isOrganic) {
            fragments.add(new TaskFragment());
        }
        fragments.add(new MineFragment());

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 keeps up to three pages on each side of the current one, so all pages of
        // either layout stay alive.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Set by the welcome dialog. It runs against viewPager when navigate is called.
     */
    public interface PageNavigator {
        void gotoFragment(ViewPager pager);
    }

    public void setNavigator(PageNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Does nothing while no navigator is set. The navigator is not cleared, so calling again
     * repeats the jump.
     */
    public void navigate() {
        if (navigator != null) {
            navigator.gotoFragment(viewPager);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler is skipped for back; whether to exit is decided by handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // The first press arms the exit and shows a toast, and exitHandler disarms it 2000 ms
        // later. For example, presses at 0 s and 1.5 s finish the activity, while presses at 0 s
        // and 2.5 s only show the toast twice.
        if (!backPressed) {// 第一次点击back键
            backPressed = true;
            Toast.makeText(getApplicationContext(), R.string.exit_info,
                    Toast.LENGTH_SHORT).show();
            if (null != exitHandler) {
                exitHandler.sendEmptyMessageDelayed(0, 2000);// 2秒内不点击就不退出
            }
        } else { // 退出
            exitApp();
        }
    }

    /**
     * Finishes only this activity.
     */
    private void exitApp() {
        finish();
    }

    /**
     * 退出应用相关
     */
    private boolean backPressed = false;
    /**
     * Created with the activity instance on the main thread, so it exists before onCreate posts to
     * it even though it is declared down here. Messages reaching handleMessage clear backPressed.
     * The Runnable posted in onCreate runs as a callback instead and leaves the flag alone.
     */
    @SuppressLint("HandlerLeak")
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage( Message message) {
            super.handleMessage(message);
            backPressed = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initToolbar() {

    }

}
