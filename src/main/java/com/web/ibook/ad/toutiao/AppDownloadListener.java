/*
 * Turns the ad SDK's download callbacks into one status notification per download task. Each
 * callback passes the task info to notify with a state text, a progress flag and buttons built by
 * action. notify rebuilds the whole notification and posts it under the task id, so each new state
 * replaces the last on screen. Each button is a PendingIntent to AppDownloadService carrying the
 * action code, task id and internalStatusKey.
 */
package com.web.ibook.ad.toutiao;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;
import com.novel.momo.free.R;

/**
 * 全局下载监听，AdSdkHolder初始化时注册给SDK：每个下载任务一条通知（通知号即任务号），随SDK报告的状态更新。
 * 下载中带进度和暂停、取消按钮，暂停时带继续、取消按钮；按钮经 AppDownloadService 处理：
 * action 1 暂停、2 继续（按 internalStatusKey 改任务状态），4 删除任务并移除通知。
 */
public class AppDownloadListener implements TTGlobalAppDownloadListener {

    private final Context context;

    public AppDownloadListener(Context context) {
        // The application context is kept so that the listener, which is registered once with the
        // SDK, does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadActive(TTAppDownloadInfo info) {
        notify(info, "下载中", true, action(info, 1, "暂停"), action(info, 4, "取消"));
    }

    @Override
    public void onDownloadPaused(TTAppDownloadInfo info) {
        notify(info, "下载暂停", true, action(info, 2, "继续"), action(info, 4, "取消"));
    }

    @Override
    public void onDownloadFailed(TTAppDownloadInfo info) {
        notify(info, "下载失败", false, action(info, 4, "删除"));
    }

    @Override
    public void onDownloadFinished(TTAppDownloadInfo info) {
        notify(info, "下载完成，点击安装", false);
    }

    @Override
    public void onInstalled(TTAppDownloadInfo info) {
        notify(info, "安装完成，点击打开", false);
    }

    private void notify(TTAppDownloadInfo info, String state, boolean progress, NotificationCompat.Action... actions) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        // Each call starts a new builder, so a state without progress or buttons, such as
        // finished, drops the bar and buttons of the earlier state; setOnlyAlertOnce keeps
        // repeated progress updates from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_smart_logo)
                .setContentTitle(info.getAppName())
                .setContentText(state)
                .setOnlyAlertOnce(true);
        if (progress && info.getTotalBytes() > 0) {
            // Bytes are multiplied before dividing, in long, so the percent is not cut to 0:
            // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. A zero or unknown
            // total skips the bar.
            builder.setProgress(100, (int) (info.getCurrBytes() * 100 / info.getTotalBytes()), false);
        }
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // AppDownloadService 取消时把任务号截成 int，通知号用同一个值
        manager.notify((int) info.getId(), builder.build());
    }

    /** 启动 AppDownloadService 的按钮；每个任务的每种操作各用一个请求码，互不覆盖。 */
    private NotificationCompat.Action action(TTAppDownloadInfo info, int action, String title) {
        Intent intent = new Intent(context, AppDownloadService.class)
                .putExtra("action", action)
                .putExtra("id", info.getId())
                .putExtra("internalStatusKey", info.getInternalStatusKey());
        // The request code is the id times 8 plus the action code, so task 5 gets 41 for pause and
        // 44 for cancel; FLAG_UPDATE_CURRENT refreshes the extras of an existing intent, such as a
        // changed internalStatusKey.
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) info.getId() * 8 + action, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Action(0, title, pendingIntent);
    }
}
