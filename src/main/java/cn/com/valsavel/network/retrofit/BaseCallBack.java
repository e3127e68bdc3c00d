/*
 * Base for Retrofit callbacks that maps a missing response or a thrown error to an ErrorCode,
 * leaving onResponse and onFailure to subclasses.
 */
package cn.com.valsavel.network.retrofit;

import com.google.gson.JsonParseException;
import com.pelnevo.common.utils.AppUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<T> {

    protected int getResponseCode(Response response) {
        // Stays -1 when there is no response or no raw OkHttp response.
        int code = -1;
        if (response != null && response.raw() != null) {
            code = response.raw().code();
        }
        return code;
    }

    protected ErrorCode parseHttpError(Throwable t) {
        t.printStackTrace();
        ErrorCode errorCode = ErrorCode.SERVER_OTHER_ERROR;
        // ConnectException and UnknownHostException are IOExceptions too, so every I/O error lands
        // here and is split by network state: connected means the server was unreachable,
        // otherwise NO_NETWORK.
        if (t instanceof ConnectException || t instanceof UnknownHostException
                || t instanceof IOException) {
            errorCode = AppUtils.isNetworkAvailable() ? ErrorCode.SERVER_CONNECT_ERROR : ErrorCode.NO_NETWORK;
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            errorCode = ErrorCode.SERVER_RESPONSE_PARSE_ERROR;
        }
        return errorCode;
    }


    protected ErrorCode parseResponseError(Response response) {
        return ErrorCode.SERVER_OTHER_ERROR;
    }
}
