/*
 * Turns each Retrofit outcome into exactly one onSuccess or onError call for subclasses. A 200
 * response whose AiRsplModel body has code 1 delivers its data. Any other body code, a 401, a 403,
 * any other status or a transport failure is mapped to an ErrorCode. The generic cases use the
 * inherited parse helpers.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ValsaVelCallBack<T> extends BaseCallBack<AiRsplModel<T>> {

    private static final String TAG = "CommonCallBack";

    private static final int HTTP_OK = 200;

    /**
     * Envelope of the last successful response. It is reset at the start of every onResponse, so
     * it is null after any failure.
     */
    private AiRsplModel<T> mRspModel;

    @Override
    public void onFailure(Call<AiRsplModel<T>> call, Throwable t) {
        handlerHttpError(t);
    }

    @Override
    public void onResponse(Call<AiRsplModel<T>> call, Response<AiRsplModel<T>> response) {
        mRspModel = null;
        AiRsplModel<T> commonRspJson = response.body();
        int httpStatus = getResponseCode(response);
        // A 200 with an empty body falls to the else branch and is handled as a generic response
        // error.
        if (httpStatus == HTTP_OK && commonRspJson != null) {
            if (commonRspJson.getCode() == 1) {
                mRspModel = commonRspJson;
                onSuccess(commonRspJson.getData());
            } else {
                ErrorCode errorCode = ErrorCode.RESULT_ERROR_OTHER;
                // The message and code are written onto the RESULT_ERROR_OTHER value itself before
                // it is passed on. A missing message becomes an empty string.
                errorCode.setMessage(!TextUtils.isEmpty(commonRspJson.getMsg()) ? commonRspJson.getMsg() : "");
                errorCode.setCode(commonRspJson.getCode());
                onError(errorCode);
            }

        } else {
            //401是登录状态过期
            if (httpStatus == 401) {
                // Among 401s, a body code of 600 means kick-out. Any other code reports an expired
                // login, including the -1 returned when the error body is missing, is not JSON or
                // has no integer code.
                int errorCode = getErrorCode(response);
                if (errorCode == 600) {
                    onError(ErrorCode.RESULT_ERROR_KICKOUT);
                } else {
                    onError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                }
            } else if (httpStatus == 403) {
                onError(ErrorCode.RESULT_ERROR_NO_PERMISSION);
            } else {
                handlerResponseError(response);
            }
        }
    }

    private int getErrorCode(Response<AiRsplModel<T>> response) {
        try {
            ResponseBody body = response.errorBody();
            String errorMessage = new String(body.bytes());
            JSONObject object = new JSONObject(errorMessage);
            return object.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    protected abstract void onSuccess(T model);

    protected abstract void onError(ErrorCode errorCode);


    private void handlerResponseError(Response<AiRsplModel<T>> response) {
        onError(parseResponseError(response));
    }

    private void handlerHttpError(Throwable t) {
        onError(parseHttpError(t));
    }
}
