/*
 * Writes and reads rows of the cash table. insert stores a record and sets its id from the new
 * row, getAll reads every row newest first, and getBalance adds up the amounts in SQL.
 */
package com.web.ibook.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.CashRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Cash records. The balance is the sum of their amounts.
 */
public class CashDao {

    private static CashDao instance;

    public static synchronized CashDao getInstance() {
        if (instance == null) {
            instance = new CashDao();
        }
        return instance;
    }

    public void insert(CashRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.getType());
        values.put("amount", record.getAmount());
        values.put("status", record.getStatus());
        values.put("currency", record.getCurrency());
        values.put("time", record.getTime());
        // The returned row id becomes the record's id, tying the object to its row.
        record.setId(DbHelper.getInstance().getWritableDatabase().insert("cash", null, values));
    }

    /**
     * Newest first.
     */
    public List<CashRecord> getAll() {
        List<CashRecord> records = new ArrayList<>();
        // _id is the INTEGER PRIMARY KEY, so higher ids are later inserts and descending order
        // puts the newest first.
        Cursor c = DbHelper.getInstance().getReadableDatabase()
                .query("cash", null, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                CashRecord record = new CashRecord();
                record.setId(c.getLong(c.getColumnIndex("_id")));
                record.setType(c.getInt(c.getColumnIndex("type")));
                record.setAmount(c.getDouble(c.getColumnIndex("amount")));
                record.setStatus(c.getInt(c.getColumnIndex("status")));
                record.setCurrency(c.getInt(c.getColumnIndex("currency")));
                record.setTime(c.getString(c.getColumnIndex("time")));
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }

    public double getBalance() {
        // Amounts keep their signs, so rows of 5.0 and -2.0 give a balance of 3.0.
        Cursor c = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT SUM(amount) FROM cash", null);
        try {
            // An aggregate query always returns one row, even over an empty table.
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }
}
