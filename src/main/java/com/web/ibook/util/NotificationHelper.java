/*
 * Posts and removes the app's notifications, each of which opens MainActivity. showNotification
 * posts a fixed notification under notificationId, and cancelNotification removes it by that id.
 * showPushNotification builds one from a push message map and copies book fields into intent
 * extras. It uses pushNotificationId both as the pending intent's request code and as the
 * notification id. Because the two kinds use different ids, one never replaces the other, but
 * posting the same kind again replaces the earlier one.
 */
package com.web.ibook.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.novel.momo.free.R;
import com.web.ibook.ui.activity.MainActivity;

import java.util.Map;

public class NotificationHelper {

    public static int pushNotificationId = 2;
    public static int reserveNotificationId = 1;
    public static int notificationId = 3;

    public static void showNotification(Context context){
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task instead
            // of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 keeps this PendingIntent apart from the push one, which uses
            // pushNotificationId, so neither replaces the other's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The same channel id is used when building the notification and when creating the
            // channel below, so on Oreo and later the notification lands on that channel.
            String channelId = context.getString(R.string.default_notification_channel_id);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.mipmap.ic_smart_logo)
                            .setContentTitle(context
                                    .getString(R.string.app_name))
                            .setContentText(context.
                                    getString(R.string.notification_title))
                            .setSound(defaultSoundUri)
                            .setAutoCancel(false)
                            .setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            // FLAG_NO_CLEAR together with setAutoCancel(false) keeps the notification shown after
            // a tap or a clear-all, until cancelNotification runs.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps its current importance, so
                // repeating this on every show leaves the user's channel settings in place.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Reusing notificationId replaces any earlier copy instead of adding another.
            notificationManager.notify(notificationId, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void cancelNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE
        );
        notificationManager.cancel(notificationId);
    }


    public static void showPushNotification(Context context, Map<String, String> messageMap){
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Each book field is copied only when present, so any of these extras can be missing
            // from the intent.
            if (messageMap.containsKey("book_id")) {
                intent.putExtra("push_pull_id", messageMap.get("book_id"));

            }

            if (messageMap.containsKey("book_title")) {
                intent.putExtra("push_pull_title", messageMap.get("book_title"));
            }

            if (messageMap.containsKey("from")) {
                intent.putExtra("push_pull_from", messageMap.get("from"));
            }

            String channelId = context.getString(R.string.default_notification_channel_id);

            // With FLAG_UPDATE_CURRENT, a later push overwrites the extras of an earlier push's
            // pending intent, because they share this request code and target.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, pushNotificationId, intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.mipmap.ic_smart_logo)
                            .setContentTitle(messageMap.get("title"))
                            .setContentText(messageMap.get("content"))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(pushNotificationId, notificationBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
