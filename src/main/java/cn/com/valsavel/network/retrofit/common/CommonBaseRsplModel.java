package cn.com.valsavel.network.retrofit.common;

/**
 * The part of the common service's reply that every call shares: {code, message}. Code 200 is success.
 */
public class CommonBaseRsplModel {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
