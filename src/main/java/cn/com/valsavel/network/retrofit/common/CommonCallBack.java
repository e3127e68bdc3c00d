/*
 * Unwraps server replies that wrap a code, message and result, sending code 200 to onSuccess and
 * anything else to onError. An HTTP 401, or an error body whose message contains "401", starts a
 * token refresh: a refresh_token grant goes to the login service, the new tokens and lifetime are
 * stored, and the original call is cloned and sent again. The retry has its own callback that
 * reports 401 as an expired login instead of refreshing again, so each request refreshes at most
 * once. Each request ends in exactly one call to onSuccess or onError, whether or not a refresh
 * happened.
 */
package cn.com.valsavel.network.retrofit.common;

import android.text.TextUtils;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.bean.TokenBean;
import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.util.PrefsHelper;
import cn.com.valsavel.util.TimeFormatUtils;

import com.pelnevo.common.utils.LogUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CommonCallBack<T> extends BaseCallBack<CommonRsplModel<T>> {
    /**
     * Compared with the HTTP status from getResponseCode; the envelope's own code is checked
     * against 200 separately.
     */
    private static final int HTTP_OK = 200;
    private static  final String TAG="CommonCallBack";
    /**
     * Reset to null at the start of each onResponse and set only on a first-attempt success, so it
     * stays null after errors and after a retried request.
     */
    private CommonRsplModel<T> mRspModel;

    /**
     * 刷新Token并请求接口
     */
    private void refreshTokenAndRetry(final Call<CommonRsplModel<T>> outerCall) {
        // Runs only when the first attempt returned 401; outerCall is the request that failed and
        // is replayed after a successful refresh.
        LogUtils.error(TAG," 刷新token==");
        // updateToken sends these entries as query parameters (@QueryMap), not as a body.
        HashMap<String,Object>  params=new HashMap<>();
        params.put("grant_type","refresh_token");
        // The refresh token is read from the slot that saveRefreshToken writes below, so each
        // successful refresh supplies the token for the next one.
        params.put("refresh_token",PrefsHelper.getRefreshToken(null));
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("client_secret","YOUR_CLIENT_SECRET");

        // OtherCallBack treats any non-null body as success, so a refused refresh can arrive in
        // onSuccess and is detected by the message check below.
        ServiceFactory.getLoginService().updateToken(params).enqueue(new OtherCallBack<TokenBean>() {
            @Override
            protected void onError(ErrorCode code) {
                LogUtils.error(TAG," 刷新Token===失败，需要重新登录");
                onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
            }

            @Override
            protected void onSuccess(TokenBean tokenBean) {
                if(TextUtils.isEmpty(tokenBean.getMessage())){//未过期
                    PrefsHelper.saveLoginTime(TimeFormatUtils.getCurrentTime(), null);
                    // Lifetime is kept in milliseconds, one minute short: expires_in 7200 gives
                    // 7200*1000-60000 = 7,140,000.
                    PrefsHelper.saveTimestamp(tokenBean.getExpires_in()*1000-60000, null);
                    String accessToken=tokenBean.getAccess_token();
                    if(!TextUtils.isEmpty(accessToken)){
                        // The new access token is kept through saveAccessToken and becomes the session
                        // token that InterceptorAddToken sends with the retry. Each token is saved
                        // only when non-empty, so an empty value leaves the old one in place.
                        PrefsHelper.saveAccessToken(accessToken, null);
                        UserSession.getInstance().setTokenId(accessToken);
                    }
                    String refreshToken=tokenBean.getRefresh_token();
                    if(!TextUtils.isEmpty(refreshToken)){
                        PrefsHelper.saveRefreshToken(refreshToken, null);
                    }

                    LogUtils.error(TAG," 刷新Token===成功");
                    // A Retrofit Call can run only once, so a clone with the same request is sent.
                    // The anonymous Callback replaces this one, which keeps a second 401 from
                    // refreshing again.
                    outerCall.clone().enqueue(new Callback<CommonRsplModel<T>>() {
                        @Override
                        public void onFailure(Call<CommonRsplModel<T>> call, Throwable t) {
                            // A 401 after a fresh token means the session can't be recovered, so
                            // the user must log in again.
                            if(t instanceof HttpException&& ((HttpException) t).code()==401){
                                onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                            }else {
                                handlerHttpError(t);
                            }
                        }

                        @Override
                        public void onResponse(Call<CommonRsplModel<T>> call, Response<CommonRsplModel<T>> response) {
                            CommonRsplModel<T> result = response.body();
                            // Same checks as onResponse, but success goes through onOuterSuccess
                            // and mRspModel is left unchanged.
                            if(getResponseCode(response) == HTTP_OK && result!= null){
                                if(result.getCode() == 200){
                                    onOuterSuccess(result.getResult());
                                }else {
                                    ErrorCode errorCode=ErrorCode.RESULT_ERROR_OTHER;
                                    // Always set: an empty message shows the default text, not an older reply's.
                                    errorCode.setMessage(!TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                                    onOuterError(errorCode);
                                }
                            }else {
                                String errorMessage=getErrorMessage(response);
                                if(errorMessage!=null&&errorMessage.contains("401")){
                                    onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                                }else {
                                    handlerResponseError(response);
                                }
                            }
                        }
                    });
                }else {//存在错误描述，说明已过期
                    LogUtils.error(TAG," 刷新Token===失败，需要重新登录");
                    onOuterError(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED);
                }
            }

        });
    }

    /**
     * Reads the error body as JSON and returns its "message". A missing body, non-JSON text or a
     * missing key all end in "", so the "401" checks fail. Example: {"message":"401 Unauthorized"}
     * triggers a refresh.
     */
    private String getErrorMessage(Response<CommonRsplModel<T>> response) {
        try {
            ResponseBody errorBody = response.errorBody();
            byte[] bytes = errorBody.bytes();
            JSONObject jsonObject = new JSONObject(new String(bytes));
            return jsonObject.getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private void handlerHttpError(Throwable t) {
        onError(parseHttpError(t));
    }

    private void handlerResponseError(Response<CommonRsplModel<T>> response) {
        onError(parseResponseError(response));
    }

    @Override
    public void onFailure(Call<CommonRsplModel<T>> call, Throwable t) {
        // HttpException is thrown when an non-2xx HTTP status code is received.
        //401 未授权，刷新Token
        if(t instanceof HttpException&& ((HttpException) t).code()==401){
            // The failed call is passed on so it can be cloned and retried once the token is
            // refreshed.
            refreshTokenAndRetry(call);
        }else {
            handlerHttpError(t);
        }
    }

    @Override
    public void onResponse(Call<CommonRsplModel<T>> call, Response<CommonRsplModel<T>> response) {
        mRspModel = null;
        CommonRsplModel<T> result = response.body();
        if(getResponseCode(response) == HTTP_OK && result!= null){
            if(result.getCode() == 200){
                mRspModel = result;
                onSuccess(result.getResult());
            }else {
                ErrorCode errorCode=ErrorCode.RESULT_ERROR_OTHER;
                // Always set: an empty message shows the default text, not an older reply's.
                errorCode.setMessage(!TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                onError(errorCode);
            }
        }else {
            String errorMessage=getErrorMessage(response);
            // A 401 can also be reported only in the error body's message text, so it is treated
            // the same as an HTTP 401.
            if(errorMessage!=null&&errorMessage.contains("401")){
                refreshTokenAndRetry(call);
            }else {
                handlerResponseError(response);
            }
        }
    }

    /**
     * Forwarders called from the anonymous callbacks inside refreshTokenAndRetry to reach this
     * instance's abstract hooks.
     */
    private void onOuterError(ErrorCode errorCode) {
        onError(errorCode);
    }

    private void onOuterSuccess(T t) {
        onSuccess(t);
    }

    protected abstract void onError(ErrorCode errorCode);
    protected abstract void onSuccess(T t);
}
