/*
 * Stores reader bookmarks in the mark table. insert writes every field and puts the new row id on
 * the mark, and delete removes a mark by that id. loadMarks reads one book's marks through an
 * Observable that runs the query on subscription.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Bookmarks of the reader.
 */
public class MarkDao {

    private static MarkDao instance;

    public static synchronized MarkDao getInstance() {
        if (instance == null) {
            instance = new MarkDao();
        }
        return instance;
    }

    public void insert(BookMarkBean mark) {
        ContentValues values = new ContentValues();
        values.put("book_id", mark.getBookId());
        values.put("chapter_pos", mark.getChapterPos());
        values.put("title", mark.getTitle());
        values.put("position", mark.getPosition());
        values.put("content", mark.getContent());
        values.put("start_pos", mark.getStartPos());
        values.put("end_pos", mark.getEndPos());
        values.put("create_time", mark.getCreateTime());
        // The id set here is what delete matches on, so a mark must come from insert or loadMarks
        // to be deleted.
        mark.setId(DbHelper.getInstance().getWritableDatabase().insert("mark", null, values));
    }

    public void delete(BookMarkBean mark) {
        // Only _id is matched; the mark's other fields are ignored.
        DbHelper.getInstance().getWritableDatabase().delete("mark", "_id = ?", new String[]{String.valueOf(mark.getId())});
    }

    /**
     * The book's marks, newest first. The query runs on subscription.
     */
    public Observable<List<BookMarkBean>> loadMarks(String bookId) {
        // fromCallable sets no scheduler, so the query runs on whatever thread subscribes unless
        // subscribeOn is given.
        return Observable.fromCallable(() -> {
            List<BookMarkBean> marks = new ArrayList<>();
            // _id is the INTEGER PRIMARY KEY, so descending _id puts later inserts first.
            Cursor c = DbHelper.getInstance().getReadableDatabase().query("mark", null,
                    "book_id = ?", new String[]{bookId}, null, null, "_id DESC");
            try {
                while (c.moveToNext()) {
                    BookMarkBean mark = new BookMarkBean();
                    // The id is read back so that a loaded mark can be passed to delete.
                    mark.setId(c.getLong(c.getColumnIndex("_id")));
                    mark.setBookId(c.getString(c.getColumnIndex("book_id")));
                    mark.setChapterPos(c.getInt(c.getColumnIndex("chapter_pos")));
                    mark.setTitle(c.getString(c.getColumnIndex("title")));
                    mark.setPosition(c.getInt(c.getColumnIndex("position")));
                    mark.setContent(c.getString(c.getColumnIndex("content")));
                    mark.setStartPos(c.getInt(c.getColumnIndex("start_pos")));
                    mark.setEndPos(c.getInt(c.getColumnIndex("end_pos")));
                    mark.setCreateTime(c.getString(c.getColumnIndex("create_time")));
                    marks.add(mark);
                }
            } finally {
                c.close();
            }
            return marks;
        });
    }
}
