/*
 * Chooses the host name for cloud server and SDK requests. In private-cloud mode both methods
 * return the private cloud address and ignore testMode; otherwise the static testMode flag picks
 * either the test host or the production host.
 */
package com.valvirex.sdk;

import android.utils.PrivateCloudUtils;

public class CloudHost {
    /**
     * 是否为测试模式，设置为内网或者私有部署模式时无效
     */
    private static boolean testMode = false;

    public static String getServerHost(){
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        } else {
            return testMode?"testdev.vendor.example":"cloud.vendor.example";
        }
    }

    /**
     * 设置云端测试模式
     * @param isTestMode true 代表测试模式
     *                    false 代表正式模式
     *                    默认为false
     */
    public static void setTestMode(boolean isTestMode) {
        CloudHost.testMode = isTestMode;
    }

    /**
     * Branches the same way as getServerHost, but returns the SDK host names instead of the server
     * host names.
     */
    public static String getSdkHost(){
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        } else {
            return testMode?"testdevsdk.vendor.example":"sdk.vendor.example";
        }
    }
}
