/*
 * Maps Book objects to rows of the book table and back. Writes go through saveBook, which replaces
 * any row with the same book_id. insertBook and insertBooks do the same as the save methods, and
 * update only touches a row that is already there. Reads share query, which builds one Book per
 * row, newest row first.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf. A book is keyed by its book id; saving a stored book replaces it.
 */
public class BookDao {

    private static BookDao instance;

    /**
     * Made lazily, once, under the class lock; the DAO holds no state of its own.
     */
    public static synchronized BookDao getInstance() {
        if (instance == null) {
            instance = new BookDao();
        }
        return instance;
    }

    /**
     * Returns null when the book is not on the shelf.
     */
    public Book getBook(String bookId) {
        // book_id is unique, so at most one row matches.
        List<Book> books = query("book_id = ?", new String[]{bookId});
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * Latest saved first.
     */
    public List<Book> getBooks() {
        return query(null, null);
    }

    public void saveBook(Book book) {
        // SQLite's replace deletes the old row and inserts a new one with a new rowid, so saving a
        // book that is already on the shelf moves it to the front of getBooks.
        DbHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict("book", null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveBooks(List<Book> books) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (Book book : books) {
                // saveBook gets the same database object from the shared helper, so each insert
                // joins this transaction: the whole list commits once, and an exception before
                // setTransactionSuccessful rolls back every book.
                saveBook(book);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertBook(Book book) {
        saveBook(book);
    }

    public void insertBooks(List<Book> books) {
        saveBooks(books);
    }

    /**
     * Changes a stored book; a book not on the shelf stays off it.
     */
    public void update(Book book) {
        // Unlike saveBook, this keeps the rowid, so the book keeps its place in getBooks.
        DbHelper.getInstance().getWritableDatabase()
                .update("book", toValues(book), "book_id = ?", new String[]{book.getBookId()});
    }

    public void deleteBook(Book book) {
        DbHelper.getInstance().getWritableDatabase().delete("book", "book_id = ?", new String[]{book.getBookId()});
    }

    private List<Book> query(String selection, String[] args) {
        List<Book> books = new ArrayList<>();
        // rowid grows with each insert, so descending rowid puts the latest saved book first.
        Cursor c = DbHelper.getInstance().getReadableDatabase()
                .query("book", null, selection, args, null, null, "rowid DESC");
        try {
            while (c.moveToNext()) {
                Book book = new Book();
                book.setBookId(c.getString(c.getColumnIndex("book_id")));
                book.setBookName(c.getString(c.getColumnIndex("book_name")));
                book.setAuthor(c.getString(c.getColumnIndex("author")));
                book.setCover(c.getString(c.getColumnIndex("cover")));
                // toValues stores the flags as 1 or 0, so == 1 turns them back into booleans.
                book.setCollected(c.getInt(c.getColumnIndex("collected")) == 1);
                book.setLocal(c.getInt(c.getColumnIndex("local")) == 1);
                book.setLocalPath(c.getString(c.getColumnIndex("local_path")));
                book.setFinished(c.getInt(c.getColumnIndex("finished")) == 1);
                book.setHasUpdate(c.getInt(c.getColumnIndex("has_update")) == 1);
                book.setRecommended(c.getInt(c.getColumnIndex("recommended")) == 1);
                book.setChapterCount(c.getInt(c.getColumnIndex("chapter_count")));
                book.setAddTime(c.getString(c.getColumnIndex("add_time")));
                book.setNeedRefresh(c.getInt(c.getColumnIndex("need_refresh")) == 1);
                book.setActionText(c.getString(c.getColumnIndex("action_text")));
                books.add(book);
            }
        } finally {
            c.close();
        }
        return books;
    }

    private ContentValues toValues(Book book) {
        // chapters is not written, so getBook and getBooks return books without a chapter list.
        ContentValues values = new ContentValues();
        values.put("book_id", book.getBookId());
        values.put("book_name", book.getBookName());
        values.put("author", book.getAuthor());
        values.put("cover", book.getCover());
        values.put("collected", book.isCollected());
        values.put("local", book.isLocal());
        values.put("local_path", book.getLocalPath());
        values.put("finished", book.isFinished());
        values.put("has_update", book.hasUpdate());
        values.put("recommended", book.isRecommended());
        values.put("chapter_count", book.getChapterCount());
        values.put("add_time", book.getAddTime());
        values.put("need_refresh", book.isNeedRefresh());
        values.put("action_text", book.getActionText());
        return values;
    }
}
