/*
 * Exercises app start-up under Robolectric's controllable clock. It covers the splash screen's
 * timed hand-off, the reading-preference chooser, MainActivity's tabs, back handling and intents,
 * first-run side effects, and reloading the book city after the preference changes. Tests move the
 * clock with idle(millis) to land just before and just after each timer, and read started
 * activities through next(). setUp clears both preference stores and ApiConfig's classify cache so
 * every test begins like a fresh install. tearDown also clears the walle.channel system property
 * that one test sets. settle and shows come from ScreensTest.
 */
package com.web.ibook.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.novel.momo.free.R;
import com.web.ibook.TestEnv;
import com.google.gson.Gson;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.manager.AppUpdateManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.NavigationHotTagActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.activity.SplashActivity;
import com.web.ibook.ui.fragment.BookCityFragment;
import com.web.ibook.ui.fragment.SelectFragment;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.manager.ConfigManager;
import com.web.ibook.widget.AnnouncementDialog;
import com.web.ibook.widget.WelcomeDialog;
import com.web.ibook.widget.flowLayout.TagFlowLayout;
import com.web.ibook.widget.flowLayout.TagViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.web.ibook.jobs.ScreensTest.settle;
import static com.web.ibook.jobs.ScreensTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首次启动、选阅读偏好、主页、主页首次运行、改偏好后书城重载 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // commit() writes synchronously, so both stores are empty before any activity reads them.
        // The default store holds the chosen tags under hotTagSpKey; ConfigManager's store holds
        // values such as updateConfig.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // With the flag false and the lists empty, categories are loaded again instead of being
        // reused from an earlier test.
        ApiConfig.classifyLoaded = false;
        ApiConfig.femaleClassifies.clear();
        ApiConfig.maleClassifies.clear();
    }

    @After
    public void tearDown() {
        // Only one test sets the property, but it is cleared every time so no later test runs with
        // it.
        System.clearProperty("walle.channel");
        TestEnv.tearDown();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs everything that becomes due,
        // which is how the splash and dialog timers are crossed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the next started activity, so each call consumes one intent; returns null when nothing
     * was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Collects every view in the subtree that has id, since all indicator tabs reuse the same
     * image id and icons come back in tab order.
     */
    private static List<View> withId(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withId(((ViewGroup) view).getChildAt(i), id, out);
        }
        return out;
    }

    /**
     * Each flow-layout child is a group whose first child is the tag's TextView; labels come back
     * in display order.
     */
    private static List<String> tags(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    /**
     * The resource id the drawable was created from, which tells the on and off icon variants
     * apart.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartWaitsThenChoosesLaterStartsShowTheAdOrGoStraightToMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestEnv.waitFor(() -> ApiConfig.hotWords.size() > 0);
        assertTrue(ApiConfig.hotWords.contains("修仙")); // SearchActivity 读的热搜词
        // After the fetch, nothing has started by 2,900 ms and the chooser has started by 3,100
        // ms, which brackets the first-start delay; the splash then finishes.
        idle(2900);
        assertNull(next(splash));
        idle(200);
        assertEquals(NavigationHotTagActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // On later starts the splash container holds one child, the ad, and MainActivity follows
        // between 1,900 and 2,100 ms.
        SpUtils.putBoolean(app, "is_first", false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        idle(1900);
        assertNull(next(splash));
        idle(200);
        assertEquals(MainActivity.class.getName(), next(splash));

        // 开屏广告时离开再回来：回来时进主页，广告倒计时随页面结束，不再打开第二次
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("广告", ((TextView) ((ViewGroup) left.get().findViewById(R.id.splash_container)).getChildAt(0)).getText());
        // Away for 500 ms and back: MainActivity is started at once. After destroy, a further
        // 3,000 ms must start nothing, so the countdown cannot open it a second time.
        left.pause().stop();
        idle(500);
        left.restart().start().resume();
        assertEquals(MainActivity.class.getName(), next(left.get()));
        left.pause().stop().destroy();
        idle(3000);
        assertNull(next(left.get()));

        // With an ad-free day granted, the container stays empty and MainActivity is started
        // during setup without any delay.
        AdFreeManager.getInstance().extendFreeDays(1, System.currentTimeMillis());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void firstStartLeftAndResumedOpensMainOnceAndBackLeavesForGood() throws Exception {
        // 首次启动的3秒内切到后台再回来：只进一次主页，选择页不再跟着打开
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Away for 1 s and back: MainActivity starts at once, and after the remaining 3 s the
        // chooser is not started as well.
        left.pause().stop();
        idle(1000);
        left.restart().start().resume();
        assertEquals(MainActivity.class.getName(), next(left.get()));
        idle(3000);
        assertNull(next(left.get()));

        // 3秒内按返回离开：之后什么也不打开
        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        // finish() comes before destroy, as a back press would; 3 s later the pending timer must
        // still start nothing.
        back.get().finish();
        back.pause().stop().destroy();
        idle(3000);
        assertNull(next(back.get()));
    }

    @Test
    public void chooserSetsTheSexClearsTheOtherSideLimitsTagsAndStoresTheChoice() throws Exception {
        // 开屏已加载的分类（gender 1 女频，2 男频）：服务器停了，选择页和分类页照样用
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestEnv.waitFor(() -> ApiConfig.classifyLoaded);
        // From here on the classify lists loaded by the splash are the only category source.
        TestEnv.tearDown();
        Activity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        assertEquals("[都市生活, 玄幻奇幻, 仙侠武侠]", tags(classify.findViewById(R.id.male_flowlayout)).toString());
        ActivityController<NavigationHotTagActivity> controller = Robolectric.buildActivity(NavigationHotTagActivity.class).setup();
        Activity chooser = controller.get();
        ViewGroup female = chooser.findViewById(R.id.female_flowlayout);
        ViewGroup male = chooser.findViewById(R.id.male_flowlayout);
        assertEquals("[现代言情, 古代言情, 豪门总裁]", tags(female).toString());
        // The chooser opens on the female side, with the male flow hidden.
        assertEquals(View.GONE, male.getVisibility());

        for (String name : new String[]{"青春校园", "悬疑灵异", "幻想言情", "浪漫青春"}) { // 服务器只有三个女频分类
            ApiConfig.femaleClassifies.add(new Gson().fromJson("{\"name\":\"" + name + "\",\"gender\":1}", BookClassify.Classify.class));
        }
        ((TagFlowLayout) female).getAdapter().notifyDataChanged();
        // Seven clicks on distinct tags, but the toast reports 6: the limit is six tags and the
        // seventh click is refused.
        for (int i = 0; i < 7; i++) {
            female.getChildAt(i).performClick();
        }
        assertEquals(chooser.getString(R.string.hot_tag_tip) + 6, ShadowToast.getTextOfLatestToast());
        // Switching to male stores sp_sex 2, toasts that the female tags were cleared, and shows
        // the male flow.
        chooser.findViewById(R.id.male_l).performClick();
        assertEquals(2, SpUtils.getInt(app, "sp_sex", 1));
        assertEquals(chooser.getString(R.string.famale_hot_tag_clear), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, male.getVisibility());
        // Tags 0 and 2 end up checked; tag 1 is turned on and then off.
        male.getChildAt(0).performClick();
        male.getChildAt(1).performClick();
        male.getChildAt(1).performClick(); // 再点一下取消
        male.getChildAt(2).performClick();
        controller.pause().stop().restart().start().resume(); // 离开一下再回来，选中的还在
        assertTrue(((TagViewHolder) male.getChildAt(2)).isChecked());

        chooser.findViewById(R.id.sign_button).performClick();
        // The stored choice is a JSON array holding only the checked names.
        assertEquals("[\"都市生活\",\"仙侠武侠\"]",
                PreferenceManager.getDefaultSharedPreferences(app).getString(ApiConfig.hotTagSpKey, null));
        // With is_first false, later splash starts go to MainActivity instead of the chooser.
        assertFalse(SpUtils.getBoolean(app, "is_first", true));
        assertEquals(MainActivity.class.getName(), next(chooser));
        assertTrue(chooser.isFinishing());
        // Removes the four added tags at indices 3 to 6 and restarts the environment that was torn
        // down above.
        ApiConfig.femaleClassifies.subList(3, 7).clear();
        TestEnv.setUp();
    }

    @Test
    public void mainShowsTheCitySwitchesTabsLeavesOnTwoBacksAndFollowsIntents() throws Exception {
        // Without organic set to false, MainActivity has three pages and opens on page 1, the book
        // city.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        List<View> icons = withId(main.findViewById(R.id.magic_indicator), R.id.naigationview_image, new ArrayList<>());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.ic_main_bookcity_on, icon(icons.get(1)));

        // The image itself has no click listener; walking up its parents finds the tab view that
        // handles the click.
        View tab = icons.get(0);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.ic_main_bookshelf_on, icon(icons.get(0)));
        assertEquals(R.mipmap.ic_main_bookcity_off, icon(icons.get(1)));
        // Swiping also swaps the icons, so the change follows page selection and not only taps.
        pager.setCurrentItem(2); // 滑到“我的”
        assertEquals(R.mipmap.ic_main_mine_on, icon(icons.get(2)));
        assertEquals(R.mipmap.ic_main_bookshelf_off, icon(icons.get(0)));

        // The first back toasts exit_info. After 2,100 ms that window has passed, so the second
        // back only starts a new window and the third, inside it, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        idle(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());

        // With organic false the pager has four pages. A push intent carrying push_pull_id opens
        // BookDetailActivity for that id during setup.
        SpUtils.putBoolean(app, "organic", false);
        Intent push = new Intent(app, MainActivity.class).putExtra("push_pull_id", "bk06").putExtra("push_pull_title", "星河剑歌");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("bk06", detail.getStringExtra("book_id"));
        // Delivered to the running activity through newIntent; showTab 2 moves the pager to page
        // 2.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("showTab", 2));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void firstRunOpensTheChannelBookCreditsTheWelcomeCashOnceAndSchedulesTheReminder() throws Exception {
        System.setProperty("walle.channel", "007000000004");
        SpUtils.putBoolean(app, "organic", false);
        // An update config whose versionCode is one above the installed version, with one
        // announcement, so the announcement dialog has content to show.
        app.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("updateConfig",
                "{\"versionCode\":" + (AppUpdateManager.getInstance().getVersionCode(app) + 1)
                        + ",\"strategy\":0,\"switcher\":1,\"announcements\":[{\"title\":\"新版本\",\"content\":\"阅读更流畅\"}]}").commit();
        // A baseline count, so the welcome credit is measured as a difference from whatever rows
        // already exist.
        int cash = CashDao.getInstance().getAll().size();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first run stores sp_sex 1; the default 2 passed here would show up if nothing had
        // been stored.
        assertEquals(1, SpUtils.getInt(app, "sp_sex", 2));
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), book.getComponent().getClassName());
        // The first-run book opens in the reader already collected, and its stored row is marked
        // collected too.
        assertTrue(book.getBooleanExtra("extra_is_collected", false));
        assertEquals("暖婚100分：总裁，轻点宠", BookShelfManager.getInstance().getCurrentBook().getBookName());
        assertTrue(BookDao.getInstance().getBook("5c4ab692a60a7296e0f430c2").isCollected());
        // After 2 s two dialogs are shown, the announcement first and then the welcome dialog.
        idle(2000);
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.get(0) instanceof AnnouncementDialog);
        assertTrue(shows(dialogs.get(0).getWindow().getDecorView(), "阅读更流畅"));
        assertTrue(dialogs.get(1) instanceof WelcomeDialog);
        // The welcome cash is recorded asynchronously, so the test waits for the count to grow and
        // then requires exactly one new row.
        TestEnv.waitFor(() -> CashDao.getInstance().getAll().size() > cash);
        List<CashRecord> records = CashDao.getInstance().getAll();
        assertEquals(cash + 1, records.size());
        List<WorkInfo> work = WorkManager.getInstance().getWorkInfosForUniqueWork("SignNotificationWork").get();
        assertEquals(1, work.size());
        // The one-element array lets the thread's lambda hand back a result; join() makes the
        // write visible here.
        long[] interval = new long[1];
        Thread read = new Thread(() -> interval[0] = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.get(0).getId().toString()).intervalDuration); // 库不许在主线程读
        read.start();
        read.join();
        // 3,600,000 ms is one hour.
        assertEquals(3600000L, interval[0]);

        // 再次打开：不再开书、不再发钱、不再注册、公告不再出现
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets pending requests arrive before checking that nothing new happened.
        settle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(cash + 1, CashDao.getInstance().getAll().size());
        assertEquals(1, WorkManager.getInstance().getWorkInfosForUniqueWork("SignNotificationWork").get().size());
    }

    @Test
    public void firstRunLeftWithinTwoSecondsShowsTheWelcomeOnlyOnTheNextStart() throws Exception {
        SpUtils.putBoolean(app, "organic", false);
        // 只到 resume：visible() 会让时钟走过两秒
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two backs in a row fall within one exit window and finish the activity before the 2 s
        // welcome delay.
        left.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        left.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        left.pause().stop().destroy();
        // The timer fires after the activity is destroyed and must show nothing; the welcome is
        // held over and appears during the next setup.
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog()); // 已离开的主页上不弹欢迎框
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDialog);
    }

    @Test
    public void changingTheReadingPreferenceReloadsTheCity() throws Exception {
        // The first child fragment of BookCityFragment must be the SelectFragment that lists books
        // for the current preference.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment select = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookCityFragment) {
                select = f.getChildFragmentManager().getFragments().get(0);
            }
        }
        assertTrue(select instanceof SelectFragment);
        View city = select.getView();
        // 锦绣医妃 appears under the default preference; after the switch, the same view must reload
        // and show 星河剑歌.
        TestEnv.waitFor(() -> shows(city, "锦绣医妃"));

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        main.findViewById(R.id.mine_reading_preference_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The chooser is built from the exact intent MainActivity started for the preference row
        // on the mine page.
        Activity chooser = Robolectric.buildActivity(NavigationHotTagActivity.class, intent).setup().get();
        // Choosing male alone, with no confirm click, is enough to reload the city.
        chooser.findViewById(R.id.male_l).performClick();
        TestEnv.waitFor(() -> shows(city, "星河剑歌"));
        assertTrue(shows(city, "星河剑歌"));
    }
}
