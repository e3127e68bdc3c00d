package cn.com.valsavel.base;

import com.pelnevo.common.app.BaseApplication;

import cn.com.valsavel.app.ValsavelApplication;

/**
 * 不需要 Context 的资源读取。
 */
public class ResourceUtils {

    /**
     * Reads a string through BaseApplication's context, so it is only valid once the
     * Application has been attached.
     */
    public static String getString(int resId) {
        return BaseApplication.getAppContext().getString(resId);
    }

    /**
     * Reads a string through ValsavelApplication's context, which follows the language wrapper
     * once onCreate has run.
     */
    public static String getString2(int resId) {
        return ValsavelApplication.getAppContext2().getString(resId);
    }
}
