/*
 * Reads and writes the sign table, keyed by date: findByDate looks up one day, and insert writes
 * or overwrites it.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.DailySign;

/**
 * Daily sign-ins, one per day.
 */
public class SignDao {

    private static SignDao instance;

    public static synchronized SignDao getInstance() {
        if (instance == null) {
            instance = new SignDao();
        }
        return instance;
    }

    /**
     * Null when that day has no sign-in.
     */
    public DailySign findByDate(String date) {
        // The date is compared as text, so it must be in the same format that insert stored.
        Cursor c = DbHelper.getInstance().getReadableDatabase()
                .query("sign", null, "date = ?", new String[]{date}, null, null, null);
        try {
            // date is the primary key, so at most one row comes back.
            if (!c.moveToFirst()) {
                return null;
            }
            DailySign sign = new DailySign();
            sign.setDate(c.getString(c.getColumnIndex("date")));
            sign.setSigned(c.getInt(c.getColumnIndex("signed")) == 1);
            return sign;
        } finally {
            c.close();
        }
    }

    public void insert(DailySign sign) {
        ContentValues values = new ContentValues();
        values.put("date", sign.getDate());
        values.put("signed", sign.isSigned());
        // Replace on the date key keeps one row per day: inserting the same date twice leaves the
        // second value.
        DbHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict("sign", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
