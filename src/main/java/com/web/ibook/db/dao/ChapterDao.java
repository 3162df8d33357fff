/*
 * Reads and writes the chapter table. loadChapters wraps the query in an Observable that runs it
 * on subscription and gives the rows in rowid order. saveChapters writes a whole list in one
 * transaction.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.BookChapterBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Chapter lists, one row per book and chapter id, kept in the order they were saved.
 */
public class ChapterDao {

    private static ChapterDao instance;

    public static synchronized ChapterDao getInstance() {
        if (instance == null) {
            instance = new ChapterDao();
        }
        return instance;
    }

    /**
     * The stored list of the book, empty when none is stored. The query runs on subscription.
     */
    public Observable<List<BookChapterBean>> loadChapters(String bookId) {
        // fromCallable sets no scheduler, so the caller picks the thread with subscribeOn.
        return Observable.fromCallable(() -> {
            List<BookChapterBean> chapters = new ArrayList<>();
            // rowid order is insert order.
            Cursor c = DbHelper.getInstance().getReadableDatabase().query("chapter", null,
                    "book_id = ?", new String[]{bookId}, null, null, "rowid");
            try {
                while (c.moveToNext()) {
                    BookChapterBean chapter = new BookChapterBean();
                    chapter.setBookId(c.getString(c.getColumnIndex("book_id")));
                    chapter.setChapterId(c.getString(c.getColumnIndex("chapter_id")));
                    chapter.setTitle(c.getString(c.getColumnIndex("title")));
                    chapter.setLocked(c.getInt(c.getColumnIndex("locked")) == 1);
                    chapters.add(chapter);
                }
            } finally {
                c.close();
            }
            return chapters;
        });
    }

    /**
     * A chapter already stored is replaced, so its locked flag follows the saved list.
     */
    public void saveChapters(List<BookChapterBean> chapters) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        // One transaction for the whole list: a single commit, and an exception rolls back every
        // chapter.
        db.beginTransaction();
        try {
            for (BookChapterBean chapter : chapters) {
                ContentValues values = new ContentValues();
                values.put("book_id", chapter.getBookId());
                values.put("chapter_id", chapter.getChapterId());
                values.put("title", chapter.getTitle());
                values.put("locked", chapter.isLocked());
                // The unique (book_id, chapter_id) pair makes this a replace: the old row is
                // deleted and a new one is appended with a new rowid. So after saving A, B, C,
                // saving B alone gives the order A, C, B, and saving the full list again in order
                // restores it.
                db.insertWithOnConflict("chapter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
