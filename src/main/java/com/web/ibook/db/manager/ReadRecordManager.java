/*
 * Stores and loads reading positions in the record table of the shared DbHelper database, through
 * one lazily created singleton. getRecord and getRecords both go through query, which maps each
 * row to a BookRecordBean and orders rows by rowid, highest first. Because saveRecord uses
 * REPLACE, saving a book again moves its row to the top of that order. getRecords therefore lists
 * books from the most recently saved down.
 */
package com.web.ibook.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.BookRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading records, one per book. Saving replaces the book's record and makes it the newest.
 */
public class ReadRecordManager {

    private static ReadRecordManager instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ReadRecordManager getInstance() {
        if (instance == null) {
            instance = new ReadRecordManager();
        }
        return instance;
    }

    /**
     * Null when the book has no record.
     */
    public BookRecordBean getRecord(String bookId) {
        List<BookRecordBean> records = query("book_id = ?", new String[]{bookId});
        // Rows arrive newest first, so index 0 is the latest save for this book.
        return records.isEmpty() ? null : records.get(0);
    }

    public void saveRecord(BookRecordBean record) {
        ContentValues values = new ContentValues();
        values.put("book_id", record.getBookId());
        values.put("book_name", record.getBookName());
        values.put("chapter_pos", record.getChapterPos());
        values.put("page_offset", record.getPageOffset());
        // REPLACE deletes the old row and inserts a new one, which gets the highest rowid.
        DbHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Newest first.
     */
    public List<BookRecordBean> getRecords() {
        return query(null, null);
    }

    public void deleteRecord(String bookId) {
        DbHelper.getInstance().getWritableDatabase().delete("record", "book_id = ?", new String[]{bookId});
    }

    private List<BookRecordBean> query(String selection, String[] args) {
        List<BookRecordBean> records = new ArrayList<>();
        // getColumnIndex returns -1 for a column that does not exist, so the four names below must
        // match the table's columns exactly.
        Cursor c = DbHelper.getInstance().getReadableDatabase()
                .query("record", null, selection, args, null, null, "rowid DESC");
        try {
            while (c.moveToNext()) {
                BookRecordBean record = new BookRecordBean();
                record.setBookId(c.getString(c.getColumnIndex("book_id")));
                record.setBookName(c.getString(c.getColumnIndex("book_name")));
                record.setChapterPos(c.getInt(c.getColumnIndex("chapter_pos")));
                record.setPageOffset(c.getInt(c.getColumnIndex("page_offset")));
                records.add(record);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
        return records;
    }
}
