package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.core2.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the session token that a reply carries (the sign-in reply does), so that
 * InterceptorAddToken sends it and UserSession.isLoggedIn sees it.
 */
public class InterceptorReceiveToken implements Interceptor {

    /**
     * A reply without the header leaves the stored token as it is.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String token = response.header(InterceptorAddToken.TOKEN_HEADER);
        if (!TextUtils.isEmpty(token)) {
            UserSession.getInstance().setTokenId(token);
        }
        return response;
    }
}
