/*
 * Shows a switch for the persistent notification, set from the value in SpUtils. Each change is
 * applied at once to both the stored flag and the notification.
 */
package com.web.ibook.ui.activity;

import android.widget.Switch;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.SpUtils;

/**
 * 设置：通知栏常驻通知的开关（MainActivity 启动时读取 notification_switch，默认开）
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("设置");
        Switch notificationSwitch = findViewById(R.id.notification_switch);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not call onNotificationSwitch.
        notificationSwitch.setChecked(SpUtils.getBoolean(this, "notification_switch", true));
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSwitch(isChecked));
    }

    /**
     * 保存开关：关掉时立即移除常驻通知，打开时立即显示
     */
    private void onNotificationSwitch(boolean isChecked) {
        // The flag is stored first, so the saved value matches the switch whatever the
        // notification call does.
        SpUtils.putBoolean(this, "notification_switch", isChecked);
        if (isChecked) {
            NotificationHelper.showNotification(this);
        } else {
            NotificationHelper.cancelNotification(this);
        }
    }
}
