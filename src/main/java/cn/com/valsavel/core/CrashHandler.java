/*
 * Captures uncaught exceptions for the whole process: the constructor keeps the default handler
 * that was installed before and puts itself in its place. On a crash it prints the stack trace and
 * writes a report of the time, the app version, every declared Build field and the stack trace to
 * a trace file in the cache root. It then kills its own process two seconds later. The earlier
 * handler receives the exception only when writeToFile returns false, which happens only for a
 * null throwable.
 */
package cn.com.valsavel.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelnevo.common.utils.AppUtils;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /** 用来存储设备信息和异常信息 */
    private File traceFile;

    /**
     * 初始化
     */
    public CrashHandler(Context context) {

        this.context = context;

        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 把当前的实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);

        // PathManager resolves the cache root from the application context when its class loads,
        // so that context must exist before this constructor runs. PrintWriter truncates an
        // existing file, so each crash replaces the previous report.
        traceFile = new File(PathManager.getInstance().getCacheRootDir(), "AiDoo.trace");
    }

    private void cleanUp(File traceFile2) {
    }

    /**
     * 导出异常信息
     */
    private void dumpInfo(PrintWriter pw, Throwable ex)
            throws PackageManager.NameNotFoundException, IllegalAccessException,
            IllegalArgumentException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(AppUtils.getPackageName(), PackageManager.GET_ACTIVITIES);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        pw.println("time: " + df.format(new Date())); // 崩溃时间
        pw.println("versionCode: " + pi.versionCode); // 版本id
        pw.println("versionName: " + pi.versionName); // 版本名字
        // Each declared field of android.os.Build is read with a null receiver, which works for
        // static fields, and setAccessible also exposes the non-public ones.
        for (Field f : Build.class.getDeclaredFields()) {
            f.setAccessible(true);
            pw.print(f.getName() + " : ");
            pw.println(f.get(null));
        }
        ex.printStackTrace(pw);
    }

    /**
     * 把设备Build信息和异常信息写入文件
     */
    private boolean writeToFile(Throwable ex) {
        if (ex == null){
            return false;
        }
        try {
            if (!traceFile.exists()){
                traceFile.createNewFile();
            }
            PrintWriter pw = new PrintWriter(traceFile);
            try {
                dumpInfo(pw, ex);
            } finally {
                pw.close();
            }
        } catch (Exception e) {
            // Failures while writing are only logged and the method still returns true, so the
            // crash is not passed on to the earlier handler.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 这个函数是对异常的拦截，是对所有的Throwable的处理，在这里我们可以处理所有的异常信息。
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 打印错误的堆栈信息
        e.printStackTrace();
        if (!writeToFile(e)) {
            if (defaultHandler != null) {
                // 如果没有处理异常，就直接交给系统处理
                defaultHandler.uncaughtException(t, e);
                return;
            }
        }

        cleanUp(traceFile);

        // 2秒后结束进程
        new java.util.Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread after 2000 ms and ends this app's own process by
                // killing the current pid.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000);

    }
}
