/*
 * Sends a request to another backend host when it carries the urlTypeKey header. The first header
 * value picks one of three NetUrls base addresses. The header is stripped, and only the scheme,
 * host and port of the original URL are replaced, so the path and query go through untouched.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.NetUrls;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorUrl implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        HttpUrl oldHttpUrl = oldRequest.url();
        Request.Builder requestBuilder = oldRequest.newBuilder();

        List<String> urlType = oldRequest.headers(ApiUrls.urlTypeKey);
        // A request without the header is forwarded as built, with nothing rebuilt.
        if(urlType == null || urlType.size() <= 0) {
            return chain.proceed(oldRequest);
        }

        requestBuilder.removeHeader(ApiUrls.urlTypeKey);
        String apiUrl = urlType.get(0);

        // An unrecognised header value keeps the old URL as the target, so the request only loses
        // the header.
        HttpUrl apiHttpUrl = oldHttpUrl;
        if(ApiUrls.learnKey.equals(apiUrl)){
            apiHttpUrl = HttpUrl.parse(NetUrls.loginLabel);
        }else if(ApiUrls.accountKey.equals(apiUrl)){
            apiHttpUrl = HttpUrl.parse(NetUrls.registerLabel);
        }else if(ApiUrls.lessonKey.equals(apiUrl)){
            apiHttpUrl = HttpUrl.parse(NetUrls.logoutLabel);
        }
        // A path in the chosen base address is not applied: a request for /api/user/5 keeps
        // exactly that path and only gets the new host.
        HttpUrl temNewHttpUrl = oldHttpUrl.newBuilder()
                .scheme(apiHttpUrl.scheme())
                .host(apiHttpUrl.host())
                .port(apiHttpUrl.port())
                .build();
        Request newRequest = requestBuilder.url(temNewHttpUrl).build();
        return chain.proceed(newRequest);
    }
}
