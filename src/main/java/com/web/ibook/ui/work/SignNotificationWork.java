/*
 * Background worker that opens the sign-in prompt activity when there is no sign record for
 * today's date string. It returns success whether or not the prompt was shown.
 */
package com.web.ibook.ui.work;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.db.dao.SignDao;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.util.config.ApiConfig;

/**
 * 签到提醒：MainActivity 每小时调度一次，今天还没签到时打开签到提醒页 SignDialogActivity
 */
public class SignNotificationWork extends Worker {

    public SignNotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Today's date is formatted with DAY_FORMAT and used as the lookup key; a null result
        // means the user has not signed in today.
        if (SignDao.getInstance().findByDate(ApiConfig.DAY_FORMAT.format(System.currentTimeMillis())) == null) {
            Intent intent = new Intent(getApplicationContext(), SignDialogActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
        return Result.success();
    }
}
