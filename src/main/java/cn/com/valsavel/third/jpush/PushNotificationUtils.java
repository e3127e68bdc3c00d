/*
 * Turns an opened push notification into screen navigation. handleNotification sends a user who is
 * not logged in to LoginActivity. Otherwise it starts MainTabActivity if that is not running and
 * then calls openNotification. openNotification opens MessageListActivity when systemType is 1.
 * For other types it marks the message read on the server and opens the screen that intentForTab
 * picks from openType. Every start adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
 * non-Activity context requires.
 */
package cn.com.valsavel.third.jpush;

import android.content.Context;
import android.content.Intent;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.level.LevelStartActivity;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.AlAboutUsActivity;
import cn.com.valsavel.module.me.ChangeUserInfoActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.IntentUtils;

import com.pelnevo.common.utils.LogUtils;

import java.util.HashMap;

public class PushNotificationUtils {

    /**
     * Maps openType to an Intent with no flags. Values 1, 5 and 6 open MainTabActivity with
     * tab_type 0, 1 and 2, and values 2 to 4 and 7 to 9 each open a single screen. Any other
     * value, including the 0 that a bad openType yields, returns null, and the caller then opens
     * nothing.
     */
    public static Intent intentForTab(Context context, int type) {
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("tab_type", 0);
                break;

            case 2: // 预习
                intent = new Intent(context, PreviewListActivity.class);
                break;

            case 3: //课后任务
                intent = new Intent(context, TaskListActivity.class);
                break;

            case 4: // 预约课程
                intent = new Intent(context, AppointCourseListActivity.class);
                break;

            case 5:
                intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("tab_type", 1);
                break;

            case 6:
                intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("tab_type", 2);
                break;
            case 7:
                intent = new Intent(context, LevelStartActivity.class);
                break;
            case 8:

                intent = new Intent(context, AlAboutUsActivity.class);


                break;
            case 9:

                intent = new Intent(context, ChangeUserInfoActivity.class);


                break;


            // Unknown types leave the intent null.
            default:
                break;
        }

        return intent;
    }

    public static void handleNotification(Context context, NotificationInfoBean notice) {
        // 判断APP 是否在运行, 没有先启动mainActivity
        if (!UserSession.isLoggedIn()) {
            LogUtils.error("JpushNotificationUtils", "no login, 去登录====");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            // If MainTabActivity is not running it is started first, and the target screen is then
            // launched on top of it within the same call.
            if (!IntentUtils.isActivityRunning(context, MainTabActivity.class)) {
                LogUtils.error("JpushNotificationUtils", "app not running, Start mainActivity======");
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtils.error("JpushNotificationUtils", "app is running======");
            }
            openNotification(context, notice);
        }

    }


    /**
     * Sends the read mark without waiting for the result; both callbacks are empty, so success and
     * failure are ignored alike.
     */
    private static void markMessageRead(NotificationInfoBean notice) {
        if (notice == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // If the extras have no messageId, Gson leaves the long at 0, and 0 is what gets sent.
        params.put("id", notice.getMessageId());

        ServiceFactory.getValsaVelService().messageReadOne(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });
    }

    public static void openNotification(Context context, NotificationInfoBean notice) {
        // Any exception thrown while reading the notice or starting a screen is printed and
        // swallowed, so no screen opens.
        try {
            // 自定义消息
            if (notice.getSystemType() == 1) {

                LogUtils.error("JpushNotificationUtils", "自定义消息, open MessageActivity");
                Intent intent = new Intent(context, MessageListActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {// 系统消息, 根据type, 打开不同的界面
                // The message is marked read before the intent is checked, so an unknown openType
                // such as 0 still marks it read.
                markMessageRead(notice);

                Intent intent = intentForTab(context, notice.getOpenType());
                LogUtils.error("JpushNotificationUtils", "系统消息, type: " + notice.getOpenType());
                // A null intent means openType matched no screen, so the method returns without
                // starting anything.
                if (intent == null) {
                    return;
                }

                LogUtils.error("JpushNotificationUtils", "系统消息, open " + intent.getComponent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
