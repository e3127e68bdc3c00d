package cn.com.valsavel.network.retrofit.valsavel;

import android.text.TextUtils;

import cn.com.valsavel.core2.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored session token with every request, in the header the server hands it out in.
 */
public class InterceptorAddToken implements Interceptor {

    /**
     * The header that carries the token both ways.
     */
    public static final String TOKEN_HEADER = "Authorization";

    /**
     * A request goes out unchanged while no token is stored.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserSession.getInstance().getTokenId();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(TOKEN_HEADER, token).build());
    }
}
