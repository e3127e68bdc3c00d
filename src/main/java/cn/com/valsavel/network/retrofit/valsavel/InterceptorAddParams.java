/*
 * Passes each request down the OkHttp chain exactly as received and returns the response that
 * comes back.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorAddParams implements Interceptor {

    Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
