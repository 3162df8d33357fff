/*
 * Stores coin records in the coin table. insert and save write a record and keep its id, and
 * getTotalCoin sums the coin column in SQL. getTaskRecords and queryPage both go through query,
 * which appends a WHERE or ORDER BY clause to a plain SELECT and binds the arguments in order.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.CoinRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin records. The balance is the sum of all of them, exchanges being negative rows.
 */
public class CoinDao {

    /** 分享奖励记录的类型 */
    private static final int TYPE_SHARE = 4;

    private static CoinDao instance;

    public static synchronized CoinDao getInstance() {
        if (instance == null) {
            instance = new CoinDao();
        }
        return instance;
    }

    public void insert(CoinRecord record) {
        record.setId(DbHelper.getInstance().getWritableDatabase().insert("coin", null, toValues(record)));
    }

    /**
     * Inserts a new record or rewrites one read from the database.
     */
    public void save(CoinRecord record) {
        // An id of 0 marks a record that has never been written, since insert fills the id from
        // the new row.
        if (record.getId() == 0) {
            insert(record);
        } else {
            // The update matches by _id, so every column of that row takes the record's values.
            DbHelper.getInstance().getWritableDatabase().update("coin", toValues(record),
                    "_id = ?", new String[]{String.valueOf(record.getId())});
        }
    }

    public long getTotalCoin() {
        Cursor c = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT SUM(coin) FROM coin", null);
        try {
            // SUM adds rows of every type, so earning 100 and exchanging -60 leaves 40.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Share rewards not yet claimed through the task center.
     */
    public List<CoinRecord> getTaskRecords() {
        // rawQuery takes its arguments as strings, so the type and flag are passed as text.
        return query("WHERE type = ? AND shared = ? ORDER BY _id DESC", String.valueOf(TYPE_SHARE), "0");
    }

    /**
     * Page index from 0, newest first.
     */
    public List<CoinRecord> queryPage(int page, int size) {
        // Page 2 with size 20 gives LIMIT 20 OFFSET 40, which is rows 41 to 60 counted from the
        // newest.
        return query("ORDER BY _id DESC LIMIT ? OFFSET ?", String.valueOf(size), String.valueOf(page * size));
    }

    private List<CoinRecord> query(String clause, String... args) {
        List<CoinRecord> records = new ArrayList<>();
        // The clause is appended after a space, so it must begin with WHERE or ORDER BY; its ?
        // marks take the args in order.
        Cursor c = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM coin " + clause, args);
        try {
            while (c.moveToNext()) {
                CoinRecord record = new CoinRecord();
                record.setId(c.getLong(c.getColumnIndex("_id")));
                record.setType(c.getInt(c.getColumnIndex("type")));
                record.setCoin(c.getLong(c.getColumnIndex("coin")));
                record.setStatus(c.getInt(c.getColumnIndex("status")));
                record.setTime(c.getString(c.getColumnIndex("time")));
                record.setShared(c.getInt(c.getColumnIndex("shared")));
                record.setSyncState(c.getInt(c.getColumnIndex("sync_state")));
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }

    private ContentValues toValues(CoinRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.getType());
        values.put("coin", record.getCoin());
        values.put("status", record.getStatus());
        values.put("time", record.getTime());
        values.put("shared", record.getShared());
        values.put("sync_state", record.getSyncState());
        return values;
    }
}
