/*
 * Writes accounts into the user table of the shared DbHelper database, through one lazily created
 * singleton. saveUserInfo is the only operation, and it uses REPLACE. Saving an account whose user
 * id already exists therefore overwrites its name, nickname and avatar instead of adding a second
 * row.
 */
package com.web.ibook.db.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.db.DbHelper;
import com.web.ibook.db.entity.UserInfo;

/**
 * The signed-in accounts, keyed by user id.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public void saveUserInfo(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("user_id", userInfo.getUserId());
        values.put("name", userInfo.getName());
        values.put("nick_name", userInfo.getNickName());
        values.put("avatar_url", userInfo.getAvatarUrl());
        DbHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
