/*
 * Exposes the OS release string, device model and device brand exactly as the platform's Build
 * fields report them.
 */
package cn.com.valsavel.util;

import android.os.Build;

/**
 * 设备信息工具。
 */
public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
