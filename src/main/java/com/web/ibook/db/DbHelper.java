/*
 * Opens one SQLite database file and creates all its tables on first use; every DAO reaches it
 * through getInstance. The unique and primary keys set here decide what the DAOs'
 * replace-on-conflict writes overwrite: one book per book_id, one chapter per book and chapter id,
 * one record per book and one sign-in per date. Tables with an _id INTEGER PRIMARY KEY give back
 * the row id that insert returns, which the DAOs store on the record.
 */
package com.web.ibook.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.web.ibook.base.BaseApplication;

/**
 * The app's one local database: shelf, chapter lists, bookmarks, reading records, coin and cash
 * records, daily sign-ins and the signed-in user. The DAOs share this helper.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ibook.db";
    private static final int DB_VERSION = 1;

    private static DbHelper instance;

    private DbHelper() {
        // The context comes from BaseApplication, so the first getInstance call must come after
        // BaseApplication.onCreate has set it.
        super(BaseApplication.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this once, on the first open of a database file that does not exist
     * yet; the file opens when a DAO first asks for a database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book (book_id TEXT UNIQUE, book_name TEXT, author TEXT, cover TEXT,"
                + " collected INTEGER, local INTEGER, local_path TEXT, finished INTEGER, has_update INTEGER,"
                + " recommended INTEGER, chapter_count INTEGER, add_time TEXT, need_refresh INTEGER, action_text TEXT)");
        db.execSQL("CREATE TABLE chapter (book_id TEXT, chapter_id TEXT, title TEXT, locked INTEGER,"
                + " UNIQUE (book_id, chapter_id))");
        db.execSQL("CREATE TABLE mark (_id INTEGER PRIMARY KEY, book_id TEXT, chapter_pos INTEGER, title TEXT,"
                + " position INTEGER, content TEXT, start_pos INTEGER, end_pos INTEGER, create_time TEXT)");
        db.execSQL("CREATE TABLE record (book_id TEXT PRIMARY KEY, book_name TEXT, chapter_pos INTEGER, page_offset INTEGER)");
        db.execSQL("CREATE TABLE coin (_id INTEGER PRIMARY KEY, type INTEGER, coin INTEGER, status INTEGER,"
                + " time TEXT, shared INTEGER, sync_state INTEGER)");
        db.execSQL("CREATE TABLE cash (_id INTEGER PRIMARY KEY, type INTEGER, amount REAL, status INTEGER,"
                + " currency INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE sign (date TEXT PRIMARY KEY, signed INTEGER)");
        db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, name TEXT, nick_name TEXT, avatar_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
