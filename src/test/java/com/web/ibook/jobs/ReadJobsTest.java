/*
 * Robolectric tests that drive the book detail page and the reader against the book data reachable
 * in the test environment, using TestEnv.waitFor to wait for background loading. The reader
 * helpers share state: reader puts the book into BookShelfManager and calls open. open builds
 * ReadActivity, stores it and its PageController in fields and waits for the first page, and
 * waitOpen then waits until that controller reaches a given chapter. A test must call reader or
 * open before any waitOpen or any click on activity. Clicks go through a helper that idles the
 * main looper, so debounced listeners accept the next click.
 */
package com.web.ibook.jobs;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.GradientDrawable;

import com.novel.momo.free.R;
import com.web.ibook.TestEnv;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageView;

import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.web.ibook.db.dao.ChapterDao;
import com.web.ibook.db.manager.ReadRecordManager;
import com.web.ibook.widget.page.PageEntry;
import com.web.ibook.widget.page.PageItem;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.web.ibook.ads.RewardManager;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.dao.MarkDao;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.manager.OneDayTimesManager;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.constant.StatKeys;
import com.web.ibook.util.manager.ConfigManager;
import com.web.ibook.util.prefs.ReadPrefs;
import com.web.ibook.util.common.ChapterCache;
import com.web.ibook.widget.GoldDialog;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.anim.PageAnimation;
import com.web.ibook.widget.dialog.ReadTheme;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest {

    /**
     * Book id used by the detail tests; it is expected to load with a known name, author and
     * chapter list.
     */
    private static final String BOOK = "bk07";

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @After
    public void tearDown() {
        TestEnv.tearDown();
    }

    /**
     * Waits for one of three outcomes: the page closed itself, the network error view appeared, or
     * the book name was filled in. Callers then assert which one happened.
     */
    private BookDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent().putExtra("book_id", id).putExtra("book_from", "test");
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TestEnv.waitFor(() -> a.isFinishing() || a.findViewById(R.id.rl_net_error_view).getVisibility() == View.VISIBLE
                || ((TextView) a.findViewById(R.id.BookDetail_bookName_textView)).getText().length() > 0);
        return a;
    }

    /** ButterKnife 的防连点监听要等主线程放行下一次点击。 */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 详情页：封面、书名、作者、字数、标签、简介、最新章节、版权、推荐；失败后重试；下架书关闭。 */
    @Test
    public void detailShowsBookRetriesAndClosesWhenGone() throws Exception {
        BookDetailActivity a = detail(BOOK);
        assertEquals("问道长生", text(a, R.id.BookDetail_bookName_textView));
        assertTrue(text(a, R.id.BookDetail_author_textView).contains("云中鹤"));
        assertTrue(text(a, R.id.BookDetail_bookCount_textView).contains("205"));
        android.widget.LinearLayout tags = a.findViewById(R.id.BookDetail_tag_layout);
        assertEquals(2, tags.getChildCount());
        assertTrue(text(a, R.id.BookDetail_about_textView).contains("凡人少年"));
        assertTrue(text(a, R.id.book_detail_last_chapter_textView).startsWith("第5章"));
        assertTrue(text(a, R.id.book_detail_copyRight).contains("示例书库"));
        RecyclerView grid = a.findViewById(R.id.BookDetail_RecyclerView);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // 打开一本推荐，返回，再打开另一本：这一页只记一次
        ApiConfig.activityStack = null;
        BaseQuickAdapter recommended = (BaseQuickAdapter) grid.getAdapter();
        for (int i = 0; i < 2; i++) {
            // The listener is called directly with positions 0 and 1 and a null view, and each
            // call must start another BookDetailActivity.
            recommended.getOnItemChildClickListener().onItemChildClick(recommended, null, i);
            assertEquals(BookDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(1, ApiConfig.activityStack.size());
        ApiConfig.activityStack = null;

        String url = ApiConfig.BASE_URL;
        // An unreachable base URL makes the load fail. The real URL is restored before the retry
        // click so that the retry can succeed.
        ApiConfig.setBaseUrl("http://localhost:1/");
        BookDetailActivity failed = detail(BOOK);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_net_error_view).getVisibility());
        ApiConfig.setBaseUrl(url);
        failed.findViewById(R.id.rl_net_error_view).findViewById(R.id.book_shelf_tv_empty).performClick();
        TestEnv.waitFor(() -> text(failed, R.id.BookDetail_bookName_textView).length() > 0);
        assertEquals("问道长生", text(failed, R.id.BookDetail_bookName_textView));
        assertEquals(View.GONE, failed.findViewById(R.id.rl_net_error_view).getVisibility());

        // An unknown id makes the page close itself with a toast instead of showing an empty page.
        BookDetailActivity gone = detail("no_such_book");
        assertTrue(gone.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** 详情页加入书架、章节弹窗、点章节进阅读页、开始阅读交出同一本书。 */
    @Test
    public void detailAddsToShelfListsChaptersAndOpensReader() throws Exception {
        BookDetailActivity a = detail("bk08");
        // Adding to the shelf marks the stored book collected and changes the button label.
        click(a, R.id.BookDetail_join_bookShelf_layout);
        assertTrue(BookDao.getInstance().getBook("bk08").isCollected());
        assertEquals("已添加", text(a, R.id.BookDetail_join_bookShelf_textView));

        // 章节还在加载时只提示稍等：像用户那样再点一次
        TestEnv.waitFor(() -> {
            // Each attempt clicks again and idles the looper; the condition turns true once the
            // chapter popup has been shown.
            click(a, R.id.BookDetail_memories_chapter_layout);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.chapter_popup_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        // Choosing the third chapter, position 2, both starts the reader and saves a read record
        // at that chapter.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 2);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, ReadRecordManager.getInstance().getRecord("bk08").getChapterPos());

        // Start reading must also leave the current book collected. Opening the started intent and
        // waiting for chapter 2 shows that the reader resumes from the record saved above.
        click(a, R.id.BookDetail_openBook_textView);
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(BookShelfManager.getInstance().getCurrentBook().isCollected());
        open(started);
        waitOpen(2);
        assertEquals("凤栖梧桐", text(activity, R.id.tv_toolbar_title));
    }

    /**
     * Set by open and read by waitOpen and the tests; both fields are replaced every time a reader
     * is opened.
     */
    private ReadActivity activity;
    private PageController controller;

    private ActivityController<ReadActivity> reader(String id, String name) throws Exception {
        // Uses the stored book when one exists, so shelf state and read records apply; otherwise a
        // bare Book with only an id and a name is enough to open the reader.
        Book book = BookDao.getInstance().getBook(id);
        if (book == null) {
            book = new Book();
            book.setBookId(id);
            book.setBookName(name);
        }
        BookShelfManager.getInstance().setCurrentBook(book);
        // The reader takes its book from BookShelfManager, so an empty intent is passed.
        return open(new Intent());
    }

    private ActivityController<ReadActivity> open(Intent intent) throws Exception {
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        activity = c.get();
        // The controller is fetched after setup, once the page view exists. open returns only
        // after the first page has finished loading.
        controller = ((PageView) activity.findViewById(R.id.pv_read_page)).getPageController(false);
        TestEnv.waitFor(() -> controller.getPageStatus() == PageController.STATUS_FINISH);
        return c;
    }

    private void waitOpen(int chapter) throws Exception {
        // The assertions restate the condition, so a wait that ended early fails here and reports
        // the expected and actual values.
        TestEnv.waitFor(() -> controller.getChapterPos() == chapter && controller.getPageStatus() == PageController.STATUS_FINISH);
        assertEquals(chapter, controller.getChapterPos());
        assertEquals(PageController.STATUS_FINISH, controller.getPageStatus());
    }

    /** 阅读页：取目录、下载解码章节、首页；点按/滑动翻页跨章；上下章；进度条；目录抽屉倒序跳章。 */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h300dp-mdpi")
    public void readerLoadsTurnsPagesAndJumpsChapters() throws Exception {
        reader("bk10", "九霄龙吟");
        waitOpen(0);
        // The opening page of a chapter is typed First, and by the time it shows, the five fetched
        // chapters are already saved in the database.
        assertEquals(PageEntry.Type.First, controller.getCurPage().getType());
        assertEquals(5, ChapterDao.getInstance().loadChapters("bk10").blockingFirst().size());
        assertTrue(String.valueOf(controller.getCurPage().getLines()).contains("龙脉少年"));

        click(activity, R.id.right_zone);
        assertEquals(1, controller.getPagePos());
        PageView view = activity.findViewById(R.id.pv_read_page);
        // An upward drag from y 250 to y 60 turns one page. It is repeated at most five times,
        // until the reader crosses into chapter 1.
        for (int i = 0; i < 5 && controller.getChapterPos() == 0; i++) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 60, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitOpen(1);
        click(activity, R.id.read_tv_next_chapter);
        waitOpen(2);
        click(activity, R.id.read_tv_pre_chapter);
        waitOpen(1);
        click(activity, R.id.read_tv_next_chapter);
        waitOpen(2);

        // Moving the progress bar to its maximum and releasing it jumps to the last page of
        // chapter 2, whose page index equals the bar's maximum.
        SeekBar seek = activity.findViewById(R.id.read_sb_chapter_progress);
        assertTrue(seek.getMax() > 0);
        seek.setProgress(seek.getMax());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(seek.getMax(), controller.getPagePos());

        click(activity, R.id.read_tv_category);
        RecyclerView contents = activity.findViewById(R.id.rv_read_category);
        assertEquals(5, contents.getAdapter().getItemCount());
        // After reversing, the list of five starts with the fifth chapter, so position 1 is the
        // fourth chapter, which the controller numbers 3.
        click(activity, R.id.revers_zone);
        BaseQuickAdapter adapter = (BaseQuickAdapter) contents.getAdapter();
        assertTrue(((PageItem) adapter.getItem(0)).getTitle().startsWith("第5章"));
        adapter.getOnItemClickListener().onItemClick(adapter, contents, 1);
        waitOpen(3);
    }

    /** 书签：在页上加书签，列表里看到，点它跳回，再删掉。 */
    @Test
    public void bookmarkAddListJumpRemove() throws Exception {
        reader("bk11", "初夏的约定");
        waitOpen(0);
        // mark_btn toggles a bookmark on the current page, and the marks list adapter is updated
        // in place.
        click(activity, R.id.mark_btn);
        assertEquals(1, MarkDao.getInstance().loadMarks("bk11").blockingFirst().size());
        assertTrue(controller.getCurPage().isMarked());
        RecyclerView marks = activity.findViewById(R.id.rv_mark_category);
        BaseQuickAdapter adapter = (BaseQuickAdapter) marks.getAdapter();
        assertEquals(1, adapter.getItemCount());

        click(activity, R.id.read_tv_next_chapter);
        waitOpen(1);
        // Clicking the mark entry jumps back to chapter 0, and the page there is still recognised
        // as marked.
        adapter.getOnItemClickListener().onItemClick(adapter, marks, 0);
        waitOpen(0);
        assertTrue(controller.getCurPage().isMarked());
        click(activity, R.id.mark_btn);
        assertTrue(MarkDao.getInstance().loadMarks("bk11").blockingFirst().isEmpty());
        assertEquals(0, adapter.getItemCount());
        // 同一页再加再删：删的是新加的那个
        click(activity, R.id.mark_btn);
        click(activity, R.id.mark_btn);
        assertTrue(MarkDao.getInstance().loadMarks("bk11").blockingFirst().isEmpty());
        assertEquals(0, adapter.getItemCount());
    }

    /** 章末一页只剩一行字：也能加书签，摘要就是这一行。 */
    @Test
    public void bookmarkOnAOneLinePage() throws Exception {
        reader("bk11", "初夏的约定");
        waitOpen(0);
        String title = controller.getCurPage().getChapterTitle();
        // One hundred short lines, more than a page can hold, are written over the cached chapter
        // so that the reader lays out known text.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            text.append("第").append(i).append("行。\n");
        }
        ChapterCache.getInstance().saveChapter("bk11", title, text.toString());
        reader("bk11", "初夏的约定");
        waitOpen(0);
        int first = controller.getCurPage().getLines().size() - 1; // 首页上有一行标题
        // Keeping only the lines that fill the opening page and adding one more line forces a
        // second page that holds just that line.
        ChapterCache.getInstance().saveChapter("bk11", title, text.substring(0, text.indexOf("第" + first + "行")) + "最后一行。");
        reader("bk11", "初夏的约定");
        waitOpen(0);
        // Normall is the type of a page after the opening one; right_zone clicks advance until
        // such a page is reached.
        while (controller.getCurPage().getType() != PageEntry.Type.Normall) {
            click(activity, R.id.right_zone);
        }
        assertEquals(1, controller.getCurPage().getLines().size());
        click(activity, R.id.mark_btn);
        assertEquals("最后一行。", MarkDao.getInstance().loadMarks("bk11").blockingFirst().get(0).getContent());
    }

    /** 首次阅读的引导：五步，每点一下换成看得出不同的一张；点完收起，记下已读过，翻页方式定为 3。 */
    @Test
    public void firstReadGuideChangesAtEveryTapAndEnds() throws Exception {
        reader("bk11", "初夏的约定");
        ImageView guide = activity.findViewById(R.id.read_guide);
        int shown = 0;
        // Starting from 0, each of the five steps must show a colour different from the previous
        // step's before the tap moves the guide on.
        for (int step = 0; step < 5; step++) {
            assertEquals(View.VISIBLE, guide.getVisibility());
            int color = ((GradientDrawable) guide.getDrawable()).getColor().getDefaultColor();
            assertNotEquals(shown, color);
            shown = color;
            guide.performClick();
        }
        // After the fifth tap the guide hides, the first-read flag is stored as false and the page
        // mode is set to 3.
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(SpUtils.getBoolean(activity, "is_first_read", true));
        assertEquals(3, ReadPrefs.getPageMode());
    }

    /** 夜间模式与设置（亮度、主题、翻页方式）改变页面；简繁开关把书转成繁体重开。 */
    @Test
    public void nightModeSettingsAndTraditionalSwitch() throws Exception {
        reader("bk12", "青石巷的钟");
        waitOpen(0);
        // Styles are compared by reference, so night mode must switch to a different style, and
        // switching back must restore the same day style.
        ReadTheme day = controller.getPageStyle();
        click(activity, R.id.read_tv_night_mode);
        assertEquals("日间模式", text(activity, R.id.nightModeTxt));
        assertTrue(controller.getPageStyle() != day);
        click(activity, R.id.read_tv_night_mode);
        assertEquals(day, controller.getPageStyle());

        click(activity, R.id.read_tv_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar brightness = dialog.findViewById(R.id.read_setting_sb_brightness);
        // The listener is called directly, as if the user had dragged the bar, and the value goes
        // straight into ReadPrefs.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 40, true);
        assertEquals(40, ReadPrefs.getBrightness());
        RadioGroup themes = dialog.findViewById(R.id.read_setting_rg_theme);
        // Checking the last radio button selects the last ReadTheme, so the buttons must stay in
        // the enum's order.
        themes.check(themes.getChildAt(themes.getChildCount() - 1).getId());
        assertEquals(ReadTheme.values()[ReadTheme.values().length - 1], controller.getPageStyle());
        RadioGroup modes = dialog.findViewById(R.id.read_setting_rg_page_mode);
        // The page-mode buttons are indexed by the PageAnimation constants, so the child at
        // MODE_SLIDE selects that mode.
        modes.check(modes.getChildAt(PageAnimation.MODE_SLIDE).getId());
        assertEquals(PageAnimation.MODE_SLIDE, ReadPrefs.getPageMode());

        // 书名与正文用书库以外的字
        ChapterCache.getInstance().saveChapter("bk12", controller.getCurPage().getChapterTitle(), "青石巷的钟，里面图书馆。");
        // s2t converts the title and the reopened chapter to traditional characters. A
        // LanguageTextView created afterwards also converts its text on setText, and the second
        // s2t click reverses all of it.
        click(activity, R.id.s2t);
        waitOpen(0);
        assertEquals("青石巷的鐘", text(activity, R.id.tv_toolbar_title));
        assertTrue(String.valueOf(controller.getCurPage().getLines()).contains("青石巷的鐘，裡面圖書館"));
        LanguageTextView label = new LanguageTextView(activity);
        label.setText("码车");
        assertEquals("碼車", label.getText().toString());
        click(activity, R.id.s2t);
        waitOpen(0);
        assertTrue(String.valueOf(controller.getCurPage().getLines()).contains("青石巷的钟，里面图书馆"));
        label.setText("码车");
        assertEquals("码车", label.getText().toString());
    }

    /** 免费章之后：读满 50 页后上锁，解锁按钮看视频解开奖励章数；免广告用户没有锁。 */
    @Test
    public void chaptersLockAfterFreeOnesAndUnlockByVideo() throws Exception {
        // The config must report three free chapters before the reader opens, because the lock
        // position below depends on that count.
        ConfigManager.getInstance().requestConfig();
        TestEnv.waitFor(() -> ConfigManager.getInstance().getFreeChapterCount() == 3);
        reader("bk06", "星河剑歌");
        waitOpen(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // 激励视频加载好
        assertTrue(RewardManager.getInstance(activity).isLoading());
        // With 49 pages counted, the next tap makes 50, the point from which locked chapters
        // apply.
        StatKeys.readPages = 49;
        click(activity, R.id.right_zone);
        // Advances one chapter at a time until position 3, the first chapter beyond the three free
        // ones, where the lock overlay appears.
        while (controller.getChapterPos() < 3) {
            click(activity, R.id.read_tv_next_chapter);
            waitOpen(controller.getChapterPos());
        }
        View lock = activity.findViewById(R.id.rate_zone_layout);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Unlocking by video opens chapters up to position 4 and leaves position 5 locked.
        click(activity, R.id.rate_btn);
        TestEnv.waitFor(() -> lock.getVisibility() == View.GONE);
        assertEquals(View.GONE, lock.getVisibility());
        List<BookChapterBean> chapters = ChapterDao.getInstance().loadChapters("bk06").blockingFirst();
        assertTrue(!chapters.get(4).isLocked() && chapters.get(5).isLocked());

        // With ad-free days granted, chapter 5 opens without the lock even though it is still
        // marked locked in the database.
        AdFreeManager.getInstance().extendFreeDays(1, System.currentTimeMillis());
        click(activity, R.id.read_tv_next_chapter);
        waitOpen(4);
        click(activity, R.id.read_tv_next_chapter);
        waitOpen(5);
        assertEquals(View.GONE, lock.getVisibility());
    }

    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 非自然量用户开读得开读金币；满 30 分钟弹金币框，看视频得翻倍金币，一天一次。 */
    @Test
    public void readingTimerGivesCoinsAndDailyBonus() throws Exception {
        // Only non-organic users get reading coins, so the flag is cleared first. Recording the
        // total in before means coins that were already present do not affect the checks.
        SpUtils.putBoolean(app(), "organic", false);
        long before = CoinDao.getInstance().getTotalCoin();
        reader("5c60e5a3a60a7257a0a9f83d", "寡嫂");
        waitOpen(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // 金币视频加载好
        click(activity, R.id.right_zone);
        // Today's stored reading time is set 1.5 seconds short of 30 minutes, so the bonus dialog
        // appears within the 3 seconds idled below.
        SpUtils.put(app(), "read_time_day", DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        SpUtils.putLong(app(), "read_time", 30 * 60 * 1000L - 1500);
        // The 2 coins are the reward for starting to read.
        assertEquals(before + 2, CoinDao.getInstance().getTotalCoin());
        View coin = activity.findViewById(R.id.float_view);
        assertEquals(View.VISIBLE, coin.getVisibility());
        // 金币拖向右边：停在屏幕右边缘以内
        long t = SystemClock.uptimeMillis();
        // Dragging to x 3000, beyond the screen width, must leave the coin clamped at the root
        // width minus its own width, within one pixel.
        coin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        coin.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 3000, 100, 0));
        coin.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 3000, 100, 0));
        assertEquals(coin.getRootView().getWidth() - coin.getWidth(), coin.getX(), 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold instanceof GoldDialog && gold.isShowing());
        // Doubling by video adds 60 more, 62 in total above before, and uses up today's single
        // bonus counted under index 0.
        gold.findViewById(R.id.reward_dialog_double).performClick();
        TestEnv.waitFor(() -> CoinDao.getInstance().getTotalCoin() == before + 62);
        assertEquals(before + 62, CoinDao.getInstance().getTotalCoin());
        assertTrue(OneDayTimesManager.getInstance().isLimitReached(0));
    }

    /** 退出不在书架上的书时问要不要加入：加入连同目录；进度存下，下次打开回到原来那一章的那一页。 */
    @Test
    @Config(qualifiers = "w360dp-h200dp-mdpi")
    public void leavingAsksToShelveAndProgressIsRestored() throws Exception {
        ActivityController<ReadActivity> c = reader("5c012ea61b8c1642e092cca1", "腹黑上司住隔壁");
        waitOpen(0);
        click(activity, R.id.read_tv_next_chapter);
        waitOpen(1);
        click(activity, R.id.right_zone);
        assertEquals(1, controller.getPagePos());
        // Pressing back on a book that is not on the shelf asks first. Confirming finishes the
        // activity with is_result_collected set and stores the book with all four chapters.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.common_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_result_collected", false));
        assertTrue(BookDao.getInstance().getBook("5c012ea61b8c1642e092cca1").isCollected());
        assertEquals(4, ChapterDao.getInstance().loadChapters("5c012ea61b8c1642e092cca1").blockingFirst().size());
        // After destroy, two minutes of idling must not replace the banner's child, so banner
        // rotation stops once the page is gone.
        c.pause().stop().destroy();
        // 离开后横幅不再往这一页里换
        ViewGroup banner = activity.findViewById(R.id.bannerTaya);
        View shown = banner.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shown == banner.getChildAt(0));

        // 再打开时目录从库里读出，书在页面量好尺寸之前就已打开
        BookShelfManager.getInstance().setCurrentBook(BookDao.getInstance().getBook("5c012ea61b8c1642e092cca1"));
        // Stopping short of visible leaves the page unmeasured. The test waits for the catalogue
        // at that point, then makes the activity visible and takes the new page view's controller.
        c = Robolectric.buildActivity(ReadActivity.class, new Intent()).create().start().resume();
        activity = c.get();
        RecyclerView contents = activity.findViewById(R.id.rv_read_category);
        TestEnv.waitFor(() -> contents.getAdapter().getItemCount() > 0);
        c.visible();
        controller = ((PageView) activity.findViewById(R.id.pv_read_page)).getPageController(false);
        waitOpen(1);
        assertEquals(1, controller.getPagePos());
    }
}
