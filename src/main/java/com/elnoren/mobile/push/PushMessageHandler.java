/*
 * Turns push events into UI: handlePassThrough posts a notification showing the message text, and
 * handleNotificationClick starts the app. Both reuse createLaunchIntent, so tapping the
 * notification and a click callback open the same launcher screen. There is one eagerly created
 * shared instance, and it holds no state.
 */
package com.elnoren.mobile.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elnoren.mobile.R;

/**
 * 处理推送消息：透传消息显示为通知，点击通知打开应用。
 */
public class PushMessageHandler {

    private static final String CHANNEL_ID = "push";

    private static final PushMessageHandler INSTANCE = new PushMessageHandler();

    public static PushMessageHandler getInstance() {
        return INSTANCE;
    }

    public void handlePassThrough(Context context, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; creating the existing "push" channel
            // again on each message does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent; a mutability flag is mandatory when targeting API 31 and above.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, createLaunchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appName)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Keyed by the hash of the text, so a repeat of the same text replaces its notification
        // instead of stacking a new one.
        manager.notify(content.hashCode(), builder.build());
    }

    public void handleNotificationClick(Context context, String title, String description, String content) {
        context.startActivity(createLaunchIntent(context));
    }

    private Intent createLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required when starting an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
