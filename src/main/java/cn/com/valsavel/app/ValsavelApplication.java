/*
 * Application base that stores the app context and itself in static fields, so static helpers can
 * reach the session, resources and debug flag from anywhere. attachBaseContext stores the raw
 * context and wraps it for language. onCreate then overwrites both statics and initialises
 * NemoSdkManager only in the main process. It also registers the activity tracker and starts
 * UmengManager and JpushManager. Subclasses provide the UserSession.
 */
package cn.com.valsavel.app;

import android.app.ActivityManager;
import android.content.Context;

import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.ActivityTracker;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.core.AppConstants;
import cn.com.valsavel.core.CrashHandler;
import cn.com.valsavel.core.UserSession;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.third.jpush.JpushManager;
import cn.com.valsavel.third.xy.sdk.NemoSdkManager;
import cn.com.valsavel.third.zego.ZegoEngineHelper;

public abstract class ValsavelApplication extends BaseApplication {
    private ActivityTracker commonHelper;
    private static ValsavelApplication instance2;
    private static Context appContext2;
    public static ValsavelApplication getInstance() {
        return instance2;
    }
    /**
     * Uses the static context, which is null until attachBaseContext has run.
     */
    public static boolean isLargeScreen() {
        return getAppContext2().getResources().getBoolean(AppResourceIds.BooleanResources.largeScreen);
    }
    public static Context getAppContext2() {
        return appContext2;
    }
    /**
     * These static shortcuts rely on onCreate having set the instance and on the subclass
     * returning a session.
     */
    public static boolean isLoggedIn() {
        return getInstance().getSession().isLoggedIn();
    }
    public static boolean isVip() {
        return getInstance().getSession().isVip();
    }
    public static UserSession getCurrentSession() {
        return getInstance().getSession();
    }

    /**
     * Whether this build talks to the test servers; it follows the debug switch in AppConstants.
     */
    public boolean isTestEnvironment() {
        return AppConstants.debugEnabled;
    }

    /**
     * Whether debug output (SDK logs, WebView debugging) is on.
     */
    public boolean isDebug() {
        return AppConstants.debugEnabled;
    }

    /**
     * Same as isDebug.
     */
    public boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Creates and registers the activity tracker if onCreate has not done so yet.
     */
    public void initCommonHelper() {
        // The null check keeps a second call, or a call after onCreate, from registering another
        // tracker.
        if (commonHelper == null) {
            commonHelper = new ActivityTracker(this);
            commonHelper.register();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The unwrapped base is stored before wrapping; onCreate later replaces appContext2 with
        // the application itself.
        BaseApplication.appContext = base;
        appContext2 = base;
        base = LanguageHelper.wrapContext(base);
        super.attachBaseContext(base);
    }

    public abstract UserSession getSession();

    public void releaseResources() {
        // Uses the tracker created in onCreate, then clears the Zego helper and logs out of the
        // Nemo SDK.
        commonHelper.finishAll();
        ZegoEngineHelper.getInstance().clear();
        NemoSdkManager.logout();
    }

    @Override
    public boolean isTablet() {

        if (getResources().getBoolean(AppResourceIds.BooleanResources.tablet)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext2 = this;
        instance2 = this;

        // Finds this process's name by matching its pid among the running processes; if none
        // matches, the name stays empty and the SDK init below is skipped.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }

        //xy
        if (processName.equals(getPackageName())) {
            NemoSdkManager.getInstance().init(this);
        }

        CrashHandler crashHandler = new CrashHandler(this);

        commonHelper = new ActivityTracker(this);
        commonHelper.register();

        UmengManager.init();
        JpushManager.init(this);
    }
}
