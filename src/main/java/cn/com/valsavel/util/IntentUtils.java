/*
 * Android helpers that work through the system. Signing out reports to Umeng and then clears
 * UserSession. Other helpers copy text to the clipboard, read a boolean resource flag, check
 * whether an activity is the base of a running task, and launch share or view intents for a local
 * file. The file intents take the extension from FileUtils and map it to MIME types. They build a
 * FileProvider content URI on API 24 and above, or a file URI below that, and grant the receiving
 * app read access. Both file methods report success as a boolean instead of throwing.
 */
package cn.com.valsavel.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.third.umeng.UmengManager;
import com.pelnevo.common.utils.LogUtils;

public class IntentUtils {
    /**
     * Reports sign-off to Umeng, then resets the stored user through UserSession.clearUser; after
     * that UserSession.isLoggedIn returns false.
     */
    public static void clearAppState(Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        UmengManager.onProfileSignOff();
        UserSession.clearUser();
    }

    /**
     * Uses the application context, so it works without an activity. The label is the user-visible
     * description of the clip.
     */
    public static void copyToClipboard(String label, String content) {
        Context appContext = ValsavelApplication.getAppContext2();
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        clipboard.setPrimaryClip(clip);
    }

    public static boolean isFlagEnabled() {
        return ValsavelApplication.getAppContext2().getResources().getBoolean(AppResourceIds.BooleanResources.app_flag);
    }

    /**
     * Resolves the class to a component first; if the package manager can't resolve it, the result
     * is false and no tasks are queried. Only the 20 most recent tasks are scanned, and only their
     * base activity is compared, so an activity sitting above another one in a task is not found.
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Intent intent = new Intent(context, cls);
        ComponentName cn = intent.resolveActivity(context.getPackageManager());

        if (cn != null) {
            List<ActivityManager.RunningTaskInfo> mActivityManager = activityManager.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo task : mActivityManager) {
                if (task.baseActivity != null) {
                    if (task.baseActivity.equals(cn)) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }

        return isRunning;
    }

    /**
     * 分享文件intent
     */
    public static boolean shareFile(Context context, String filePath) {
        // Returns false when the file is missing or when any step throws, for example when
        // FileProvider has no configured path covering the file. Returns true only after the
        // chooser has been started.
        try {
            File file = new File(filePath);
            String fileEXtension = FileUtils.getFileExtension(filePath);
            List<String> mimeTypes = FileUtils.getMimeTypes(fileEXtension);
            LogUtils.error("shareFile", "fileName==" + filePath + " , mimeType:" + mimeTypes);

            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);

                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, ValsavelApplication.getAppContext2().getPackageName() + ".fileprovider",
                            file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The first MIME type becomes the intent type, and any extra types go in
                // EXTRA_MIME_TYPES. An xls file sets "application/vnd.ms-excel" and lists all
                // three types.
                if (mimeTypes.size() > 0) {
                    intent.setType(mimeTypes.get(0));
                    if (mimeTypes.size() > 1) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
                    }
                }
                // NEW_TASK lets a non-activity context start the chooser, and the read grant lets
                // the target app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                context.startActivity(Intent.createChooser(intent, context.getString(AppResourceIds.StringRes.share_chooser_title)));
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开文件intent
     */
    public static boolean openFile(Context context, String filePath) {
        // Same flow as shareFile but with a VIEW action and the URI set as the intent data. Any
        // exception is swallowed and gives false.
        try {
            boolean result = false;
            File file = new File(filePath);
            String fileEXtension = FileUtils.getFileExtension(filePath);
            ArrayList<String> mimeTypes = FileUtils.getMimeTypes(fileEXtension);
            LogUtils.error("openFile", "fileName==" + filePath + " , mimeType:" + mimeTypes);

            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");

                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, ValsavelApplication.getAppContext2().getPackageName() + ".fileprovider",
                            file);
                } else {
                    uri = Uri.fromFile(file);
                }

                // setDataAndType is used because setData and setType each clear the other.
                // getMimeTypes always returns at least one type, so the URI is always attached.
                if (mimeTypes.size() > 0) {
                    intent.setDataAndType(uri, mimeTypes.get(0));
                    if (mimeTypes.size() > 1) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
                    }
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                result = true;
            } else {
                result = false;
            }
            return result;

        } catch (Exception e) {
        }
        return false;
    }

}
