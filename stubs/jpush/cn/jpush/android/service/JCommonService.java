package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the JPush client SDK's JCommonService (not served). With no push server, this
 * service is where a push comes in: start it (the app's subclass, declared in the manifest) with
 * the extras
 * <ul>
 * <li>"title", "content" and "extras" (JSON text): a notification. It is shown, the receiver hears
 * onNotifyMessageArrived, and tapping it or swiping it away reaches the receiver as
 * onNotifyMessageOpened or onNotifyMessageDismiss;</li>
 * <li>"message" and "extras": a custom message, handed to the receiver's onMessage.</li>
 * </ul>
 * "channel_id" may name the notification channel; pushes are dropped while push is stopped.
 */
public class JCommonService extends Service {

    private static final String DEFAULT_CHANNEL = "jpush_default";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            receivePush(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static void receivePush(Context context, Intent push) {
        SharedPreferences prefs = PushBroadcast.prefs(context);
        if (prefs.getBoolean(PushBroadcast.KEY_STOPPED, false)) {
            PushBroadcast.log("push stopped, dropped");
            return;
        }
        int id = prefs.getInt(PushBroadcast.KEY_NOTIFICATION_ID, 0) + 1;
        prefs.edit().putInt(PushBroadcast.KEY_NOTIFICATION_ID, id).apply();
        String msgId = String.valueOf(System.currentTimeMillis()) + id;
        String extras = push.getStringExtra("extras");

        if (push.hasExtra("message")) {
            Intent report = PushBroadcast.intent(context, PushBroadcast.KIND_MESSAGE);
            report.putExtra(PushBroadcast.EXTRA_MSG_ID, msgId);
            report.putExtra(PushBroadcast.EXTRA_MESSAGE, push.getStringExtra("message"));
            report.putExtra(PushBroadcast.EXTRA_EXTRAS, extras);
            PushBroadcast.send(context, report);
            return;
        }

        String title = push.getStringExtra("title");
        String content = push.getStringExtra("content");
        Intent arrived = notificationReport(context, PushBroadcast.KIND_ARRIVED, msgId, title, content, extras);
        Intent opened = notificationReport(context, PushBroadcast.KIND_OPENED, msgId, title, content, extras);
        Intent dismissed = notificationReport(context, PushBroadcast.KIND_DISMISSED, msgId, title, content, extras);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = channel(nm, push.getStringExtra("channel_id"));
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending(context, id * 2, opened))
                .setDeleteIntent(pending(context, id * 2 + 1, dismissed));
        if (nm != null) {
            nm.notify(id, builder.build());
        }
        PushBroadcast.send(context, arrived);
    }

    private static Intent notificationReport(Context context, String kind, String msgId, String title,
                                             String content, String extras) {
        Intent intent = PushBroadcast.intent(context, kind);
        intent.putExtra(PushBroadcast.EXTRA_MSG_ID, msgId);
        intent.putExtra(PushBroadcast.EXTRA_TITLE, title);
        intent.putExtra(PushBroadcast.EXTRA_CONTENT, content);
        intent.putExtra(PushBroadcast.EXTRA_EXTRAS, extras);
        return intent;
    }

    private static PendingIntent pending(Context context, int requestCode, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * The named channel when it exists, else the stand-in's own.
     */
    private static String channel(NotificationManager nm, String wanted) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || nm == null) {
            return DEFAULT_CHANNEL;
        }
        if (wanted != null && nm.getNotificationChannel(wanted) != null) {
            return wanted;
        }
        if (nm.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return DEFAULT_CHANNEL;
    }
}
