/*
 * Receives JPush SDK callbacks. A failed alias or tag operation schedules a delayed retry through
 * JpushManager, and a new registration id is saved in AppSettings for JpushManager to use later.
 * An arrived notification posts a MessageArrivedEvent on the default EventBus. An opened
 * notification has its extras parsed into NotificationInfoBean and passed to
 * PushNotificationUtils. The other callbacks only log.
 */
package cn.com.valsavel.third.jpush;

import android.content.Context;

import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.module.me.event.MessageArrivedEvent;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnevo.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class JpushReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtils.info("JpushReceiver", "onTagOperatorResult=====" + jPushMessage);
        // Any non-zero error code counts as a failure, while a null message takes the success
        // branch; the retry is skipped if the helper does not exist yet, and PushRetryHelper stops
        // once its count passes the limit.
        if (jPushMessage != null && jPushMessage.getErrorCode() != 0) {
            JpushManager.retryTags();
            // 请求失败，几秒后重新发送
            LogUtils.error("JpushReceiver", "onTagOperatorResult=====发送失败，几秒后重新发送");
        } else {
            LogUtils.info("JpushReceiver", "onTagOperatorResult=====发送成功");
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils.info("JpushReceiver", "onAliasOperatorResult=====" + jPushMessage);
        // Same rule as for tags, but the failure schedules an alias retry.
        if (jPushMessage != null && jPushMessage.getErrorCode() != 0) {
            JpushManager.retryAlias();
            // 请求失败，几秒后重新发送
            LogUtils.error("JpushReceiver", "onAliasOperatorResult=====发送失败，几秒后重新发送");
        } else {
            LogUtils.info("JpushReceiver", "onTagOperatorResult=====发送成功");
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtils.error("JpushReceiver", "onConnected=====" + isConnected);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.error("JpushReceiver", "onRegister=====" + registrationId);
        // Saving the id lets startPush and stopPush find it without asking the SDK.
        AppSettings.getInstance().setPushRegisterId(registrationId);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.error("JpushReceiver", "onNotifyMessageOpened=====" + notificationMessage);
        // Opening a notification leads to navigation; the other callbacks only log or post events.
        handleOpenedNotification(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        LogUtils.error("JpushReceiver", "onNotifyMessageDismiss=====");
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogUtils.error("JpushReceiver", "onMessage=====" + customMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils.error("JpushReceiver", "onNotifyMessageArrived=====" + notificationMessage);

        // The event carries no data, so subscribers only learn that some notification arrived.
        EventBus.getDefault().post(new MessageArrivedEvent());
    }


    private void handleOpenedNotification(Context context, NotificationMessage notificationMessage) {
        try {
            Gson gson = new Gson();
            // The extras are read as JSON; openType and systemType arrive as strings, and the
            // bean's getters convert them to numbers later.
            NotificationInfoBean info = gson.fromJson(notificationMessage.notificationExtras,
                    NotificationInfoBean.class);
            PushNotificationUtils.handleNotification(context, info);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

}
