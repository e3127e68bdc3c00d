/*
 * Holds two public constants: a numeric application id and a signing string.
 */
package cn.com.valsavel.third.zego;

public class ZegoAppKey {
    /**
     * 即构派发的AppId
     */
    public static final long APP_ID = 0L;

    /**
     * 即构派发的签名
     */
    public static final String APP_SIGN = "YOUR_ZEGO_APP_SIGN";
}
