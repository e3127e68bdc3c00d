package cn.com.valsavel.network.retrofit.fileupload;

/**
 * A reply of the upload service, {code, message, result}. FileuploadCallBack hands on result when
 * code is 200.
 */
public class FileuploadRsplModel<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
