/*
 * Each broadcast with ACTION becomes one call to an empty callback chosen by EXTRA_KIND, with its
 * message object built from the extras; other actions and unknown kinds are dropped.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush client SDK's JPushMessageReceiver (not served). The app's subclass is
 * declared in the manifest for the action PushBroadcast.ACTION with the app's package as category;
 * onReceive hands each report to the callback it is for, which the subclass overrides.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PushBroadcast.ACTION.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(PushBroadcast.EXTRA_KIND);
        if (PushBroadcast.KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(PushBroadcast.EXTRA_REGISTRATION_ID));
        } else if (PushBroadcast.KIND_CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(PushBroadcast.EXTRA_CONNECTED, false));
        } else if (PushBroadcast.KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, operatorResult(intent));
        } else if (PushBroadcast.KIND_TAGS.equals(kind)) {
            onTagOperatorResult(context, operatorResult(intent));
        } else if (PushBroadcast.KIND_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if (PushBroadcast.KIND_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, notification(intent));
        } else if (PushBroadcast.KIND_DISMISSED.equals(kind)) {
            onNotifyMessageDismiss(context, notification(intent));
        } else if (PushBroadcast.KIND_MESSAGE.equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(PushBroadcast.EXTRA_MSG_ID);
            message.message = intent.getStringExtra(PushBroadcast.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(PushBroadcast.EXTRA_EXTRAS);
            onMessage(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    private static JPushMessage operatorResult(Intent intent) {
        ArrayList<String> tags = intent.getStringArrayListExtra(PushBroadcast.EXTRA_TAGS);
        // Missing extras give sequence 0, error code 0 and null tags.
        return new JPushMessage(intent.getIntExtra(PushBroadcast.EXTRA_SEQUENCE, 0),
                intent.getIntExtra(PushBroadcast.EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(PushBroadcast.EXTRA_ALIAS),
                tags == null ? null : new HashSet<>(tags));
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(PushBroadcast.EXTRA_MSG_ID);
        message.notificationTitle = intent.getStringExtra(PushBroadcast.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(PushBroadcast.EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(PushBroadcast.EXTRA_EXTRAS);
        return message;
    }
}
