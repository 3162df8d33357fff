/*
 * A service that receives notification-bar intents about ad app downloads and forwards them to the
 * SDK's global download controller. onStartCommand passes each intent to handleIntent, which reads
 * an action code, a download id and a status from the extras. Depending on the action, it then
 * cancels the notification, changes the download status or removes the task. It needs AdSdkHolder
 * to be initialized first, because getAdManager throws otherwise.
 */
package com.web.ibook.ad.toutiao;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

public class AppDownloadService extends Service {

    public AppDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    // 处理从通知栏传递来的intent通知事件
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Missing extras default to action 0, which only cancels the notification, and to id and
        // status -1.
        int action = intent.getIntExtra("action", 0);
        long id = intent.getLongExtra("id", -1);
        int internalStatus= intent.getIntExtra("internalStatusKey", -1);

        TTGlobalAppDownloadController downloadController = AdSdkHolder.getAdManager()
                .getGlobalAppDownloadController(getApplicationContext());
        if (downloadController == null) {
            return;
        }

        // Codes 1 and 2 only forward the status; code 3 cancels the notification first; code 4
        // removes the task before cancelling; any other code does nothing.
        switch (action) {
            case 0:
                cancelNotification(id);
                break;
            case 1:
                downloadController.changeDownloadStatus(internalStatus, id);
                break;
            case 2:
                downloadController.changeDownloadStatus(internalStatus, id);
                break;
            case 3:
                cancelNotification(id);
                downloadController.changeDownloadStatus(internalStatus, id);
                break;
            case 4:
                downloadController.removeDownloadTask(id);
                cancelNotification(id);
                break;
        }
    }

    private void cancelNotification(long id) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // The long id is narrowed to int, so it has to match the int id the notification was
        // posted with.
        notificationManager.cancel((int) id);
    }
}
