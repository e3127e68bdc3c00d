/*
 * Drives the JPush SDK for the signed-in user. init starts the SDK, startPush resumes push,
 * creates the notification channel and sends the user id as alias and the organization id as a
 * tag, and stopPush clears both before stopping the SDK. When JpushReceiver sees a failed alias or
 * tag operation it calls retryAlias or retryTags, which PushRetryHelper runs after a delay. The
 * shared pushStopped flag decides whether a retry sends the data again or clears it.
 */
package cn.com.valsavel.third.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.jpush.android.api.JPushInterface;

import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class JpushManager {

    /**
     * Created on the first syncPushState and kept afterwards; until then it is null, so retryAlias
     * and retryTags do nothing.
     */
    private static PushRetryHelper retryHelper;

    // True after stopPush, so that retries clear the alias and tags instead of sending them again.
    private static volatile boolean pushStopped;

    /**
     * SDK debug logging follows the app's debug mode; this starts the SDK and is meant to run
     * before startPush or stopPush.
     */
    public static void init(Context context) {
        JPushInterface.setDebugMode(ValsavelApplication.getInstance().isDebugMode());
        JPushInterface.init(context);
        LogUtils.info("JpushManager", "push====init==");
    }

    public static void startPush() {
        LogUtils.info("JpushManager", "push====to start==");
        JPushInterface.resumePush(BaseApplication.getAppContext());
        createNotificationChannel();
        syncPushState();

        // Prefers the id saved by JpushReceiver.onRegister, then asks the SDK, which may still
        // return an empty id.
        String registerId = AppSettings.getInstance().getPushRegisterId();
        if (TextUtils.isEmpty(registerId)) {
            registerId = JPushInterface.getRegistrationID(BaseApplication.getAppContext());
        }

        if (TextUtils.isEmpty(registerId)) {
            LogUtils.error("JpushManager", "registerId is null");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("registrationId", registerId);

    }

    /**
     * The flag is cleared before sending so that retries of these calls send again rather than
     * clear; initRetryHelper also zeros the retry counts for a fresh round.
     */
    public static void syncPushState() {
        pushStopped = false;
        initRetryHelper();
        setAlias();
        addTags();
    }

    public static void retryAlias() {
        if (retryHelper != null) {
            retryHelper.scheduleAliasRetry();
        }
    }

    public static void retryTags() {
        if (retryHelper != null) {
            retryHelper.scheduleTagRetry();
        }
    }

    public static void stopPush() {
        LogUtils.info("JpushManager", "push====to stop==");
        // Set first so that a failing delete or clean, retried through the listener, keeps
        // clearing instead of adding the values back.
        pushStopped = true;
        if (retryHelper != null) {
            retryHelper.reset();
        }
        // Alias and tags are removed before JPushInterface.stopPush, while push is still running.
        deleteAlias();
        cleanTags();
        JPushInterface.stopPush(BaseApplication.getAppContext());
        String registerId = AppSettings.getInstance().getPushRegisterId();
        if (TextUtils.isEmpty(registerId))
            registerId = JPushInterface.getRegistrationID(BaseApplication.getAppContext());
        if (TextUtils.isEmpty(registerId)) {
            LogUtils.error("JpushManager", "registerId  is null");
            return;
        }

    }


    /**
     * Package-private entry point used by the retry listener to send the alias again.
     */
    static void resetAlias() {
        setAlias();
    }

    /**
     * The helper and its listener are built only once; later calls only reset the counters and the
     * pending messages.
     */
    private static void initRetryHelper() {
        if (retryHelper == null) {
            retryHelper = new PushRetryHelper();
            retryHelper.setListener(new PushRetryHelper.RetryListener() {
                @Override
                public void onTagRetry() {
                    // The flag is read when the retry fires, not when it was scheduled, so a
                    // stopPush in between turns a pending add into a clean.
                    if (pushStopped) {
                        cleanTags();
                    } else {
                        addTags();
                    }
                }

                @Override
                public void onAliasRetry() {
                    if (pushStopped) {
                        deleteAlias();
                    } else {
                        resetAlias();
                    }
                }
            });
        }

        retryHelper.reset();
    }

    private static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Context ctx = ValsavelApplication.getAppContext2();
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {

                // Calling this on every startPush does no harm: the platform keeps an existing
                // channel with the same id and only updates its name.
                NotificationChannel channel = new NotificationChannel("message_notice", "消息通知",
                        NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
            }

        }
    }

    private static void setAlias() {
        // Alias operations use sequence 10000 and tag operations use 10001; the SDK returns this
        // number with each operation result.
        int sequence = 10000;
        String alias = "" + UserSession.getInstance().getUserId();
        Context context = ValsavelApplication.getAppContext2();
        JPushInterface.setAlias(context, sequence, alias);
    }

    private static void deleteAlias() {
        int sequence = 10000;
        Context context = ValsavelApplication.getAppContext2();
        JPushInterface.deleteAlias(context, sequence);
    }

    private static void addTags() {
        int sequence = 10001;
        Set<String> tags = new HashSet<>();
        // 添加机构id做为tag
        String orgId = UserSession.resolveOrganizationId();
        // addTags adds to the device's existing tags rather than replacing them, so a tag sent
        // earlier stays until cleanTags runs.
        tags.add(orgId);

        Context context = ValsavelApplication.getAppContext2();
        JPushInterface.addTags(context, sequence, tags);
    }

    private static void cleanTags() {
        int sequence = 10001;
        Context context = ValsavelApplication.getAppContext2();
        // Removes every tag on the device, not only the organization tag added above.
        JPushInterface.cleanTags(context, sequence);
    }
}
