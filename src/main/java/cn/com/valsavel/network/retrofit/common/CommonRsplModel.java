package cn.com.valsavel.network.retrofit.common;

/**
 * A reply of the common service, {code, message, result}. CommonCallBack hands on result when
 * code is 200.
 */
public class CommonRsplModel<T> extends CommonBaseRsplModel {

    private T result;

    public T getResult() {
        return result;
    }
}
