/*
 * Shows a sign-in reminder that can appear over the lock screen. Window flags wake and unlock the
 * display, a wake lock keeps it on while the activity is in the foreground, and a
 * SignReminderDialog is shown with a notification sound. Confirming opens SignActivity, both the
 * confirm and dismiss paths stop the sound, and the dismiss listener finishes this activity.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.SoundPlayer;
import com.web.ibook.util.listener.DialogClickListener;
import com.web.ibook.widget.SignReminderDialog;

public class SignDialogActivity extends BaseActivity {

    private PowerManager.WakeLock wakeLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在锁屏上显示并解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // 点亮屏幕并保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_dialog;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {

        showSignReminder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }


    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }


    /**
     * Acquired in onResume. The null check prevents a second lock while one is held, and acquire()
     * takes no timeout, so the lock lasts until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }


    /**
     * Called from onPause. Resetting the field to null lets the next onResume acquire a fresh
     * lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void showSignReminder() {
        SignReminderDialog dialog = new SignReminderDialog(SignDialogActivity.this);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SoundPlayer.getInstance(SignDialogActivity.this).stop();
                SignDialogActivity.this.finish();

            }


        });
        dialog.setConfirmListener(new DialogClickListener() {
            @Override
            public void onClick(android.support.v7.app.AlertDialog dialog) {
                Analytics.getInstance(SignDialogActivity.this).logEvent("enter_sign", "签到提醒");
                startActivity(new Intent(SignDialogActivity.this, SignActivity.class));
                SoundPlayer.getInstance(SignDialogActivity.this).stop();
                dialog.dismiss();
            }
        });
        dialog.show();
        // The sound starts after the dialog is shown, and both the confirm and dismiss listeners
        // stop it.
        SoundPlayer.getInstance(this).playSound(R.raw.notification_sound, true, false, false);
    }
}
