/*
 * Process-wide holder for the local user's ID and name, both set together by setUserInfo.
 */
package cn.com.valsavel.third.zego;

public class ZegoUserConfig {

    public static String userId;
    public static String userName;

    public static void setUserInfo(String userId, String userName) {
        ZegoUserConfig.userId = userId;
        ZegoUserConfig.userName = userName;
    }
}
