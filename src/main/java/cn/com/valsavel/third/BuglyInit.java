/*
 * Starts Bugly crash reporting with the application context, then tags reports with the app's
 * version name.
 */
package cn.com.valsavel.third;

import cn.com.valsavel.app.ValsavelApplication;

import com.pelnevo.common.utils.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报初始化
 */
public class BuglyInit {

    public static void initBugly(){
        CrashReport.initCrashReport(ValsavelApplication.getAppContext2());
        CrashReport.setAppVersion(ValsavelApplication.getAppContext2(), AppUtils.getVersionName());
    }

}
