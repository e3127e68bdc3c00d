/*
 * Keeps the live session running as a foreground service with an ongoing notification that opens
 * ActLiveActivity when tapped. start() launches it with startForegroundService on Android O and
 * later, and with startService before that. onCreate and onStartCommand each call startForeground
 * with a notification from buildNotification, which on O and later first registers the
 * low-importance "live_notice" channel. stop() asks the system to end the service, and onDestroy
 * then removes the notification together with foreground status.
 */
package cn.com.valsavel.module.liveact;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.com.resources.AppResourceIds;

import cn.com.valsavel.app.ValsavelApplication;

import com.pelnevo.common.utils.LogUtils;

/**
 * desc:直播前台服务，占用前台，保持存活
 */
public class ActLivePersistService extends Service {
    private static final String logTag = ActLivePersistService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            LogUtils.error(logTag, "onCreate  startForeground before=====" + Thread.currentThread().getId());
            // A service launched through startForegroundService must call startForeground soon
            // after it starts; a failure here is only printed, so the service stays up without
            // foreground status.
            startForeground(1, buildNotification());
            LogUtils.error(logTag, "onCreate  startForeground after=====" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtils.error(logTag, "onStartCommand  startForeground before=====" + Thread.currentThread().getId());
            // Runs again on every start request with the same id, so the existing notification is
            // replaced rather than a second one added.
            startForeground(1, buildNotification());
            LogUtils.error(logTag, "onStartCommand  startForeground after=====" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate the service after killing it; onStartCommand then
        // runs with a null intent, which this method never reads.
        return START_STICKY;
    }

    private Notification buildNotification() {
        //点击跳转直播页面
        Intent intent = new Intent(this, ActLiveActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "live_notice")
                .setSmallIcon(AppResourceIds.DrawableRes.smallIcon)
                .setContentTitle(getString(AppResourceIds.StringRes.liveNoticeTitle))
                .setContentText(getString(AppResourceIds.StringRes.liveNoticeContent))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id as the builder above; calling createNotificationChannel again for
            // an existing channel does not change its importance.
            NotificationChannel channel = new NotificationChannel("live_notice", channelName, NotificationManager.IMPORTANCE_LOW);//重要度
            channel.setDescription("live_channel");
            notificationManager.createNotificationChannel(channel);
        }
        return builder.build();
    }

    private static final CharSequence channelName = "直播通知";

    public static void start(Activity act) {
        Intent intent = new Intent(ValsavelApplication.getInstance(), ActLivePersistService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.error(logTag, "startForegroundService=====" + Thread.currentThread().getId());
            // On O and later the started service has only a short time to call startForeground,
            // which onCreate does.
            act.startForegroundService(intent);
        } else {
            act.startService(intent);
            LogUtils.error(logTag, "startService=====" + Thread.currentThread().getId());
        }
    }

    public static void stop(Activity act) {
        act.stopService(new Intent(ValsavelApplication.getInstance(), ActLivePersistService.class));
        LogUtils.error(logTag, "stopService=====" + Thread.currentThread().getId());
    }

}
