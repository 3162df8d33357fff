/*
 * Drives the bookshelf features end to end under Robolectric: the shelf list inside MainActivity,
 * the two-tab shelf screen, the recent-reads screen and the local-file scanner. Each test seeds
 * the database through BookDao or ReadRecordManager, builds an activity and performs clicks and
 * long-clicks on real views. It then checks stored rows, adapter counts, started intents, toasts
 * and scheduled WorkManager jobs. setUp empties the book and record tables and sets
 * is_first_shelf, so every test begins with a first shelf visit, which is when three recommended
 * books are seeded. Fragments are located with the recursive find helpers, and idle drains the
 * main looper after clicks so that posted work lands before the assertions run.
 */
package com.web.ibook.jobs;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.web.ibook.TestEnv;
import com.web.ibook.common.manager.BookShelfManager;
import com.web.ibook.db.DbHelper;
import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.manager.ReadRecordManager;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.ui.activity.ReadingRecordActivity;
import com.web.ibook.ui.activity.ScanningBookActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.adapter.BookShelfAdapter;
import com.web.ibook.ui.adapter.ClassifyPagerAdapter;
import com.web.ibook.ui.fragment.BookShelfFragment;
import com.web.ibook.ui.fragment.LibraryFragment;
import com.web.ibook.ui.fragment.RecentReadFragment;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf, the shelf screen, recent reads and local books. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // 本地书没有书籍 id，直接清表
        DbHelper.getInstance().getWritableDatabase().delete("book", null, null);
        // Reading records are cleared as well, so recent-read counts start at zero.
        DbHelper.getInstance().getWritableDatabase().delete("record", null, null);
        // Marks the next shelf load as the first one, which is what stores the three
        // recommendations the tests count on.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_shelf", true);
    }

    @After
    public void tearDown() {
        TestEnv.tearDown();
    }

    /**
     * Starts from the activity's top-level fragments; the overload descends into child managers.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * chapters is the stored chapter count. The shelf's update check later raises bk07's count
     * from 1 to 5.
     */
    private static Book book(String id, String name, int chapters) {
        Book book = new Book();
        book.setBookId(id);
        book.setBookName(name);
        book.setChapterCount(chapters);
        return book;
    }

    /**
     * Runs every task already queued on the main looper without moving the clock forward, so work
     * posted by click handlers and adapter updates takes effect before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shelfSeedsRecommendationsMarksUpdatesAndOpensReadDeletes() throws Exception {
        // Saved before MainActivity is built, so the first shelf load finds one existing book to
        // check for updates alongside the recommendations it seeds.
        BookDao.getInstance().saveBook(book("bk07", "问道长生", 1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.view_pager);
        pages.setCurrentItem(0);
        LibraryFragment shelf = find(activity, LibraryFragment.class);
        RecyclerView list = shelf.getView().findViewById(R.id.rv_book_shelf);
        // Waits on the database flag rather than on the views; idle then lets the list rebind with
        // the updated book.
        TestEnv.waitFor(() -> BookDao.getInstance().getBook("bk07").hasUpdate());
        idle();

        // 首次：3 本推荐书入库；latest_status 给已有的书标上更新；末尾是“加入书架”
        assertEquals(4, BookDao.getInstance().getBooks().size());
        assertEquals(5, BookDao.getInstance().getBook("bk07").getChapterCount());
        // Six children: a header holding the banner and notice, four books, and the add-to-shelf
        // footer.
        assertEquals(1 + 4 + 1, list.getChildCount());
        // Child 4 is adapter item 3, because the header takes child 0. The three recommendations
        // come first and the pre-existing bk07 comes last.
        View first = list.getChildAt(4);
        assertEquals("问道长生", ((TextView) first.findViewById(R.id.item_shelf_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_shelf_update).getVisibility());

        // 横幅和通知显示并打开详情
        ViewPager bannerPages = (ViewPager) ((ViewGroup) list.findViewById(R.id.book_city_banner)).getChildAt(0);
        // Two banner pages; clicking the first one must start BookDetailActivity with a non-empty
        // book_id.
        assertEquals(2, bannerPages.getAdapter().getCount());
        bannerPages.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getStringExtra("book_id").isEmpty());
        TextSwitcher notice = list.findViewById(R.id.notice_v);
        // The TextSwitcher holds two TextViews and only the displayed one has text. Child 0 is
        // used when it has any characters; otherwise child 1 is used.
        TextView shown = (TextView) notice.getChildAt(((TextView) notice.getChildAt(0)).length() > 0 ? 0 : 1);
        assertTrue(shown.getText().toString().endsWith("更新啦，快来看"));
        shown.performClick();
        Intent noticeDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), noticeDetail.getComponent().getClassName());
        assertFalse(noticeDetail.getStringExtra("book_id").isEmpty());

        // 点书打开阅读；点“加入书架”去书城
        first.performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Clicking a book both starts ReadActivity and makes that book the shelf manager's current
        // book.
        assertEquals("bk07", BookShelfManager.getInstance().getCurrentBook().getBookId());
        // Child 5 is the footer. Clicking it moves the main pager to page 1, the book city.
        list.getChildAt(5).performClick();
        assertEquals(1, pages.getCurrentItem());

        // 长按询问后删除
        Book removed = ((BookShelfAdapter) list.getAdapter()).getItem(0);
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(BookDao.getInstance().getBook(removed.getBookId()));
        // Header, three books and footer remain after the removal.
        assertEquals(1 + 3 + 1, list.getAdapter().getItemCount());

        // 下拉刷新重新读取书架；删掉的推荐书不再补回来
        BookDao.getInstance().saveBook(book("zz1", "别处加的书", 3));
        ((SmartRefreshLayout) shelf.getView().findViewById(R.id.refresh)).autoRefresh();
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 1 + 4 + 1);
        assertEquals("zz1", ((BookShelfAdapter) list.getAdapter()).getItem(2).getBookId());
        assertNull(BookDao.getInstance().getBook(removed.getBookId()));

        // 每两小时的更新提醒
        List<WorkInfo> works = WorkManager.getInstance().getWorkInfosForUniqueWork("LibraryFragment").get();
        assertEquals(1, works.size());
        Cursor spec = WorkManagerImpl.getInstance().getWorkDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT interval_duration FROM workspec WHERE id = ?", new Object[]{works.get(0).getId().toString()});
        assertTrue(spec.moveToFirst());
        // Two hours, 7,200,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(2), spec.getLong(0));
        spec.close();
    }

    @Test
    public void shelfRefreshSeesBooksAddedSinceStopsOfflineAndRegistersAgainWithItsView() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        LibraryFragment shelf = find(activity, LibraryFragment.class);
        SmartRefreshLayout refresh = shelf.getView().findViewById(R.id.refresh);
        // Waits until the three recommendations are stored, so bk07, saved next, is not part of
        // the first load.
        TestEnv.waitFor(() -> BookDao.getInstance().getBooks().size() == 3);
        idle();

        // 书架打开后才加入的书，刷新时也查它的更新
        BookDao.getInstance().saveBook(book("bk07", "问道长生", 1));
        // The refresh has to query the database again rather than reuse the list from opening;
        // otherwise bk07 would never get its update flag.
        refresh.autoRefresh();
        TestEnv.waitFor(() -> BookDao.getInstance().getBook("bk07").hasUpdate());
        assertTrue(BookDao.getInstance().getBook("bk07").hasUpdate());

        // 断网时下拉：转圈停下并提示
        ApiConfig.setBaseUrl("http://localhost:1/");
        refresh.autoRefresh();
        // Waits until the spinner stops; the toast must then carry the network_error string.
        TestEnv.waitFor(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // 视图重建（翻页器里常有）后照样收事件
        shelf.getFragmentManager().beginTransaction().detach(shelf).commitNow();
        shelf.getFragmentManager().beginTransaction().attach(shelf).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(shelf));
    }

    @Test
    public void shelfScreenTabsSearchAndSign() throws Exception {
        // Set before MainActivity is built, so it reads the value at creation.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "organic", false);
        // bk08 is stored before the screen opens and bk09 after, so seeing two records proves the
        // list is read again when the tab is switched.
        ReadRecordManager.getInstance().saveRecord(record("bk08", "凤栖梧桐"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        View screen = find(activity, BookShelfFragment.class).getView();
        ViewPager tabs = screen.findViewById(R.id.bookShelf);
        assertEquals(2, tabs.getAdapter().getCount());
        // The shelf screen opens on tab 1, the LibraryFragment shelf, rather than on recent reads
        // at tab 0.
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(((ClassifyPagerAdapter) tabs.getAdapter()).getItem(1) instanceof LibraryFragment);

        // 切到“最近阅读”时重新读出记录（onPageStart）
        RecyclerView records = find(activity, RecentReadFragment.class).getView().findViewById(R.id.ReadingRecord_RecyclerView);
        ReadRecordManager.getInstance().saveRecord(record("bk09", "锦绣医妃"));
        // The tab is found by its exact label through withText; idle then runs the reload that
        // onPageStart triggers.
        withText(screen, "最近阅读").performClick();
        idle();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(2, records.getAdapter().getItemCount());

        // Search and sign buttons each start their activity while a network is available.
        screen.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.sign).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 断网时只提示
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sign button must start nothing and only toast network_error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.sign).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentReadsNewestFirstOpenDeleteAndEmptyGoesToCity() throws Exception {
        ReadRecordManager records = ReadRecordManager.getInstance();
        records.saveRecord(record("bk08", "凤栖梧桐"));
        records.saveRecord(record("bk09", "锦绣医妃"));
        ReadingRecordActivity activity = Robolectric.buildActivity(ReadingRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ReadingRecord_RecyclerView);
        // Newest first: bk09, saved last, is row 0.
        assertEquals("锦绣医妃", rowName(list, 0));
        assertEquals("凤栖梧桐", rowName(list, 1));

        // 下拉重新读取
        records.saveRecord(record("bk10", "九霄龙吟"));
        ((SmartRefreshLayout) activity.findViewById(R.id.ReadingRecord_SmartRefreshLayout)).autoRefresh();
        // After the pull-to-refresh and idle, the records are read again; bk10, saved last,
        // becomes row 0 of three.
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("九霄龙吟", rowName(list, 0));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A record row opens the detail screen, not the reader, carrying the record's book id.
        assertEquals("bk10", detail.getStringExtra("book_id"));

        // 长按询问后删除；删光后空视图带用户去书城
        for (int left = 2; left >= 0; left--) {
            list.getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, records.getRecords().size());
        }
        // With no records the empty view shows. Its link restarts MainActivity with showTab 1;
        // because getIntExtra defaults to 0 here, the extra must really be present.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty_data_view).getVisibility());
        activity.findViewById(R.id.tv_empty_data).performClick();
        Intent city = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(1, city.getIntExtra("showTab", 0));
    }

    @Test
    public void localBooksListedSelectedAddedAndDeleted() throws Exception {
        // Four files under external storage: a top-level .txt, a .txt in a subfolder, a .txt under
        // a dot-folder and a .pdf. Exactly two list entries means the scan descends into ordinary
        // folders but leaves out the hidden folder and the non-.txt file.
        File storage = Environment.getExternalStorageDirectory();
        File first = write(new File(storage, "甲.txt"));
        File second = write(new File(storage, "书/乙.txt"));
        write(new File(storage, ".cache/丙.txt"));
        write(new File(storage, "丁.pdf"));
        ScanningBookActivity activity = Robolectric.buildActivity(ScanningBookActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.file_category_rv);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        Button add = activity.findViewById(R.id.file_btn_add_book);
        // Nothing is selected yet, so the add button is disabled.
        assertFalse(add.isEnabled());

        // Select-all checks both files, and the button label then shows the count 2 through the
        // file_add_shelves format.
        activity.findViewById(R.id.file_cb_selected_all).performClick();
        idle();
        assertEquals(activity.getString(R.string.file_add_shelves, 2), add.getText().toString());
        add.performClick();
        idle();
        List<Book> shelf = BookDao.getInstance().getBooks();
        assertEquals(2, shelf.size());
        // Each local book's name is its file name without .txt, so 甲.txt becomes 甲, and the book
        // keeps the file's path.
        for (Book book : shelf) {
            assertTrue(book.isLocal());
            assertEquals(new File(book.getLocalPath()).getName(), book.getBookName() + ".txt");
        }
        // Two distinct paths show that each file became its own book.
        assertFalse(shelf.get(0).getLocalPath().equals(shelf.get(1).getLocalPath()));
        assertEquals(activity.getString(R.string.file_add_succeed, 2), ShadowToast.getTextOfLatestToast());
        // Adding clears the selection, which disables the button again.
        assertFalse(add.isEnabled());

        // 删除选中的文件前先询问
        activity.findViewById(R.id.file_cb_selected_all).performClick();
        idle();
        activity.findViewById(R.id.file_btn_delete).performClick();
        assertTrue(first.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes both files from disk and empties the list.
        assertFalse(first.exists() || second.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Creates missing parent folders and writes a small UTF-8 text body, replacing any existing
     * file with the same path.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第一章\n正文".getBytes("UTF-8"));
        }
        return file;
    }

    private static BookRecordBean record(String id, String name) {
        BookRecordBean record = new BookRecordBean();
        record.setBookId(id);
        record.setBookName(name);
        return record;
    }

    /**
     * row is an index among the RecyclerView's attached children, not an adapter position; it only
     * matches the adapter while every row is on screen.
     */
    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_read_record_name)).getText().toString();
    }

    /**
     * Depth-first search for the first view whose text equals text exactly; returns null when no
     * view matches. The loop tests instanceof first, so views that are not groups are never cast.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
