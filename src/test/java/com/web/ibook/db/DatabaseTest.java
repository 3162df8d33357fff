/*
 * Tests the app's SQLite storage through its DAOs and ReadRecordManager, each reached by
 * getInstance. Before each test the five tables are emptied through the shared DbHelper, so every
 * test sees only its own rows, in any order. Checks cover saving, updating and deleting books,
 * chapters saved twice, read records replaced per book, coin totals and pages, and finding a daily
 * sign by its date. The factories at the end fill only the fields each test reads.
 */
package com.web.ibook.db;

import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.dao.BookDao;
import com.web.ibook.db.dao.ChapterDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.dao.SignDao;
import com.web.ibook.db.entity.Book;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DailySign;
import com.web.ibook.db.manager.ReadRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void clear() {
        // The helper is a process-wide singleton, so rows of an earlier test are removed here.
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        // Table names must match those DbHelper creates; a table left out here keeps its rows
        // between tests.
        for (String table : new String[]{"book", "chapter", "record", "coin", "sign"}) {
            db.delete(table, null, null);
        }
    }

    @Test
    public void bookSavedListedUpdatedDeleted() {
        Book book = book("b1", "书一");
        BookDao.getInstance().saveBook(book);
        BookDao.getInstance().saveBook(book("b2", "书二"));
        assertEquals(2, BookDao.getInstance().getBooks().size());

        // The same object is changed and then updated, so the stored row must take the new values
        // while its name stays.
        book.setHasUpdate(false);
        book.setChapterCount(30);
        BookDao.getInstance().update(book);
        Book stored = BookDao.getInstance().getBook("b1");
        assertEquals("书一", stored.getBookName());
        assertFalse(stored.hasUpdate());
        assertEquals(30, stored.getChapterCount());

        BookDao.getInstance().deleteBook(book);
        assertNull(BookDao.getInstance().getBook("b1"));
        assertEquals(1, BookDao.getInstance().getBooks().size());
    }

    @Test
    public void chaptersSavedTwiceKeepOneRowEachAndTheirLock() {
        List<BookChapterBean> chapters = Arrays.asList(chapter("c1", false), chapter("c2", true));
        ChapterDao.getInstance().saveChapters(chapters);
        // The second save passes the same two chapters with c2 unlocked; still having two rows
        // afterwards means a save replaces a chapter's row, and the new lock value is kept.
        chapters.get(1).setLocked(false);
        ChapterDao.getInstance().saveChapters(chapters);

        // loadChapters returns an Observable; blockingFirst waits for its first list.
        List<BookChapterBean> stored = ChapterDao.getInstance().loadChapters("b1").blockingFirst();
        assertEquals(2, stored.size());
        assertEquals("c1", stored.get(0).getChapterId());
        assertFalse(stored.get(1).isLocked());
    }

    @Test
    public void recordReplacedAndListedNewestFirst() {
        ReadRecordManager.getInstance().saveRecord(record("b1", 1));
        ReadRecordManager.getInstance().saveRecord(record("b2", 2));
        // Saving b1 again replaces its earlier record, leaving two records, and as the latest save
        // it is listed first.
        ReadRecordManager.getInstance().saveRecord(record("b1", 5));

        List<BookRecordBean> records = ReadRecordManager.getInstance().getRecords();
        assertEquals(2, records.size());
        assertEquals("b1", records.get(0).getBookId());
        assertEquals(5, ReadRecordManager.getInstance().getRecord("b1").getChapterPos());
    }

    @Test
    public void coinBalanceCountsExchangeAndPagesNewestFirst() {
        // 签到奖励 100，兑换扣 30
        CoinDao.getInstance().insert(coin(2, 100));
        CoinDao.getInstance().insert(coin(9, -30));
        // The total adds every row, negative ones included: 100 + (-30) = 70.
        assertEquals(70, CoinDao.getInstance().getTotalCoin());

        for (int i = 0; i < 3; i++) {
            CoinDao.getInstance().insert(coin(6, i));
        }
        // queryPage takes a page index and a page size: the five rows newest first are 2, 1, 0,
        // -30, 100, so page 0 of size 2 is [2, 1] and page 2 starts at row 4, leaving only 100.
        List<CoinRecord> first = CoinDao.getInstance().queryPage(0, 2);
        List<CoinRecord> last = CoinDao.getInstance().queryPage(2, 2);
        assertEquals(2, first.size());
        assertEquals(2, first.get(0).getCoin());
        assertEquals(1, last.size());
        assertEquals(100, last.get(0).getCoin());
    }

    @Test
    public void signFoundByDate() {
        DailySign sign = new DailySign();
        sign.setDate("20261215");
        sign.setSigned(true);
        SignDao.getInstance().insert(sign);

        assertTrue(SignDao.getInstance().findByDate("20261215").isSigned());
        // A date with no stored row gives null.
        assertNull(SignDao.getInstance().findByDate("20261214"));
    }

    /**
     * Books start with hasUpdate true so the update test can see it turned off.
     */
    private static Book book(String id, String name) {
        Book book = new Book();
        book.setBookId(id);
        book.setBookName(name);
        book.setHasUpdate(true);
        return book;
    }

    private static BookChapterBean chapter(String id, boolean locked) {
        BookChapterBean chapter = new BookChapterBean();
        chapter.setBookId("b1");
        chapter.setChapterId(id);
        chapter.setLocked(locked);
        return chapter;
    }

    private static BookRecordBean record(String bookId, int chapterPos) {
        BookRecordBean record = new BookRecordBean();
        record.setBookId(bookId);
        record.setChapterPos(chapterPos);
        return record;
    }

    private static CoinRecord coin(int type, long amount) {
        CoinRecord record = new CoinRecord();
        record.setType(type);
        record.setCoin(amount);
        return record;
    }
}
