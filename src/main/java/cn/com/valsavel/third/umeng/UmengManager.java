/*
 * Initialises the Umeng SDK and forwards lifecycle and account events to MobclickAgent. Page
 * tracking is manual, so callers pair onActivityResume with onActivityPause, and onFragmentResume
 * with onFragmentPause, using the same page name. Activity calls also report session resume and
 * pause, while fragment calls report only the page.
 */
package cn.com.valsavel.third.umeng;

import android.content.Context;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;

import com.pelnevo.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    public static void init() {
        Context mContext = ValsavelApplication.getAppContext2();
        // The app key comes from string resources; it is logged at init.
        String appKey = mContext.getResources().getString(AppResourceIds.StringRes.umeng_app_key);
        LogUtils.info("UmengManager", "init=======appkey:" + appKey);
        // Uses the channel name "default", the phone device type and a null push secret.
        UMConfigure.init(mContext, appKey, "default", UMConfigure.DEVICE_TYPE_PHONE, null);
        // Turns off the SDK's own logging; the app's log line above is separate.
        UMConfigure.setLogEnabled(false);
        // In manual mode only the explicit onPageStart and onPageEnd calls below count pages.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setProcessEvent(true);
    }

    public static void onActivityResume(Context context, String pageName) {
        MobclickAgent.onResume(context);
        pageStart(pageName);
        LogUtils.info("UmengManager", "onActivityResume=====" + pageName);
    }

    public static void onFragmentResume(String pageName) {
        pageStart(pageName);
        LogUtils.info("UmengManager", "onFragmentResume=====" + pageName);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public static void onActivityPause(Context context, String pageName) {
        MobclickAgent.onPause(context);
        pageEnd(pageName);
        LogUtils.info("UmengManager", "onActivityPause=====" + pageName);
    }

    public static void onFragmentPause(String pageName) {
        pageEnd(pageName);
        LogUtils.info("UmengManager", "onFragmentPause=====" + pageName);
    }

    /**
     * MobclickAgent.onKillProcess is meant to run before the process is killed, so pending
     * statistics get saved.
     */
    public static void killProcess() {
        MobclickAgent.onKillProcess(ValsavelApplication.getAppContext2());
    }

    /**
     * Links later events to the given account id until onProfileSignOff is called.
     */
    public static void signInProfile(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    private static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    private static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
