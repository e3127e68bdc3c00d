package cn.com.valsavel.network.retrofit.valsavel;

/**
 * A reply of the account, learn, lesson and other services, {code, msg, data}. Code 1 is success;
 * ValsaVelCallBack then hands on data, and any other code goes to onError with msg.
 */
public class AiRsplModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
