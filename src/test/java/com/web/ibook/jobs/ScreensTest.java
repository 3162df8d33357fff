/*
 * Smoke-tests every screen in the SCREENS table and every main tab under Robolectric. Each
 * activity is built with its intent extras and driven through setup(). The test then polls until
 * the expected server text shows in its visible views, and checks that the activity is not
 * finishing and that its content view is not empty. texts, shows and settle are public static
 * helpers that StartJobsTest also imports, so changing how they behave changes both test classes.
 * The test clears ApiConfig's cached classify lists before building anything, so category data is
 * fetched fresh.
 */
package com.web.ibook.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.novel.momo.free.R;
import com.web.ibook.TestEnv;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.db.entity.Book;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.ui.activity.*;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.page.PageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 清单里的每个页面、主页的每个标签：打开后显示内容（书城服务器的数据）而不是报错或自行关闭 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** 页面、它要的参数（键值成对）、应显示的文字（来自书城服务器；null 只看内容视图） */
    private static final Object[][] SCREENS = {
            {NavigationHotTagActivity.class, "现代言情"}, // 还没有开屏的缓存：自己向服务器要分类
            {SplashActivity.class, null},
            {AboutActivity.class, "版本号：1.0"},
            {BookDetailActivity.class, "桃运大相师", "book_id", "5c0101861b8c16171689c682"},
            {BookFinishActivity.class, "寡嫂"},
            {BookNewActivity.class, "剑出青云"},
            {BookRankActivity.class, "星河剑歌"},
            {ClassifyActivity.class, "现代言情"},
            {ClassifyDetailActivity.class, "腹黑上司住隔壁", "ClassifyItem", "1"},
            {CoinDetailActivity.class, null},
            {CoinToMoneyActivity.class, null},
            {DollarActivity.class, null},
            {FeedBackActivity.class, null},
            {GoldActivity.class, null},
            {HowMakeMoneyActivity.class, null},
            {HowMakeMoneyDetailActivity.class, null, "index", 1},
            {LoginActivity.class, null},
            {NativeVerticalVideoActivity.class, null},
            {ReadActivity.class, "第1章 真相大白"},
            {ReadingRecordActivity.class, null},
            {ScanningBookActivity.class, null},
            {SearchActivity.class, "修仙"},
            {SettingActivity.class, null},
            {SignActivity.class, "桃运大相师"},
            {SignDialogActivity.class, null},
            {SpecialDetailActivity.class, "腹黑上司住隔壁", "specail_id", "s1", "specail_title", "甜宠专题"},
            {WheelActivity.class, null},
            {WithDrawActivity.class, null},
            {MainActivity.class, "桃运大相师"},
    };

    @Before
    public void setUp() throws Exception {
        // Prepares the shared test environment that TestEnv.waitFor runs in; tearDown reverses it
        // after every test so state does not carry from one test method to the next.
        TestEnv.setUp();
        // SignDialogActivity 播放提示音：让 MediaPlayer 认得这个资源
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.novel.momo.free/" + R.raw.notification_sound)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        TestEnv.tearDown();
    }

    /** 窗口里看得见的 TextView 的文字 */
    public static List<String> texts(View view, List<String> out) {
        // Only TextViews that are actually shown count, and TextView subclasses such as Button
        // count too. isShown() also checks ancestors, so text inside a hidden or GONE group can
        // never satisfy shows().
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Recurses depth-first into the same out list, so the collected texts follow the view
        // tree's child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** 让请求的回答到达（约 0.2 s） */
    public static void settle() throws Exception {
        // A one-element array because the lambda may only capture effectively final locals. The
        // condition turns true on its eleventh evaluation, so settle always lasts eleven polling
        // rounds of TestEnv.waitFor, whatever the screen is doing.
        int[] rounds = {0};
        TestEnv.waitFor(() -> ++rounds[0] > 10);
    }

    /**
     * True when any shown TextView text, or the reader page's chapter title, contains text as a
     * substring. For example, an About label that begins with "版本号：1.0" and goes on would still
     * match.
     */
    public static boolean shows(View root, String text) {
        List<String> shown = texts(root, new ArrayList<>());
        // Null on screens that have no reader page view, which skips the extra chapter-title
        // check.
        PageView reader = root.findViewById(R.id.pv_read_page);
        // The current page stays null until a chapter has been laid out, so the title is only
        // added once a page exists.
        if (reader != null && reader.getPageController(false).getCurPage() != null) {
            shown.add(reader.getPageController(false).getCurPage().getChapterTitle()); // 阅读页把正文画在 PageView 上
        }
        for (String s : shown) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyScreenShowsItsContent() throws Exception {
        // Stored before any activity is built, so every screen reads the same value at creation.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "organic", false);
        // With the cached lists emptied and classifyLoaded false, NavigationHotTagActivity, which
        // is first in the table, has to load categories itself.
        ApiConfig.classifyLoaded = false;
        ApiConfig.femaleClassifies.clear();
        ApiConfig.maleClassifies.clear();
        // One Book is made current again before each build, so screens that read the shelf
        // manager's current book always find one.
        Book book = new Book();
        book.setBookId("bk06");
        book.setBookName("星河剑歌");
        for (Object[] screen : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0]);
            // Extras start at index 2 as key/value pairs. SpecialDetailActivity's six-element row
            // gives i = 2 and i = 4, so it gets two string extras. A row with an odd number of
            // elements would throw on screen[i + 1].
            for (int i = 2; i < screen.length; i += 2) {
                // For ClassifyItem the table's "1" is ignored, and a Classify object parsed from
                // JSON is put instead of a string.
                if (screen[i].equals("ClassifyItem")) {
                    intent.putExtra("ClassifyItem", new Gson().fromJson("{\"id\":\"1\",\"name\":\"现代言情\",\"gender\":1}",
                            BookClassify.Classify.class));
                } else if (screen[i + 1] instanceof Integer) {
                    // Integer values, such as HowMakeMoneyDetailActivity's index 1, go in as int
                    // extras. Any other value is cast to String, so another type would throw
                    // ClassCastException.
                    intent.putExtra((String) screen[i], (Integer) screen[i + 1]);
                } else {
                    intent.putExtra((String) screen[i], (String) screen[i + 1]);
                }
            }
            BookShelfManager.getInstance().setCurrentBook(book);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0], intent).setup().get();
            // android.R.id.content is the frame that holds the activity's layout, so zero children
            // there means no content view was set.
            View content = activity.findViewById(android.R.id.content);
            String name = activity.getClass().getSimpleName();
            // The assertion repeats the check after waiting, so a failure message lists every
            // visible text. Rows without expected text just get eleven settle rounds before the
            // shared checks.
            if (screen[1] != null) {
                TestEnv.waitFor(() -> shows(content, (String) screen[1]));
                assertTrue(name + " shows " + screen[1] + ": " + texts(content, new ArrayList<>()),
                        shows(content, (String) screen[1]));
            } else {
                settle();
            }
            // Catches screens that call finish() during setup or while their data loads.
            assertFalse(name + " finished", activity.isFinishing());
            assertTrue(name + " has its content", ((ViewGroup) content).getChildCount() > 0);
        }
    }

    @Test
    public void everyMainTabShowsItsContent() throws Exception {
        // With organic set to false, MainActivity builds the four-page layout asserted below.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "organic", false);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Entry i belongs to page i; the null pages only have to be resumed and shown.
        String[] serverText = {"更新啦", "主编力荐", null, null}; // 书架的公告、书城的卡片来自服务器
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // getItem has to hand back the fragment the pager actually attached, since the checks
            // below expect it to be resumed and to have a view.
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            String text = serverText[i];
            // The local copy gives the lambda an effectively final value to capture.
            TestEnv.waitFor(() -> text == null || shows(tab.getView(), text));
            assertTrue(tab + " shown", tab.isResumed() && tab.getView().isShown());
            assertTrue(tab + ": " + texts(tab.getView(), new ArrayList<>()), text == null || shows(tab.getView(), text));
        }
    }
}
