/*
 * Supplies the settings for the main API client through NetConfig. These are the base URL from
 * NetUrls.appTitle, a Gson converter built by GsonFactory and wrapped in CommonGsonConvertFactory,
 * and logging switched on. It also sets 20-second connect and read timeouts and a single
 * interceptor that attaches the token.
 */
package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.NetConfig;
import cn.com.valsavel.network.retrofit.gson.CommonGsonConvertFactory;
import cn.com.valsavel.network.retrofit.valsavel.InterceptorAddToken;
import cn.com.valsavel.network.retrofit.typeAdapter.GsonFactory;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class CommonConfig implements NetConfig {

    @Override
    public String configBaseUrl() {
        return NetUrls.appTitle;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return CommonGsonConvertFactory.create(GsonFactory.buildGson());
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

    @Override
    public long configConnectTimeoutMills() {
        // Milliseconds: 20000 is 20 seconds, the same as the read timeout.
        return 20000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20000;
    }

    /**
     * 拦截器
     */
    @Override
    public Interceptor[] configInterceptors() {
        // Runs on every request, including the retry cloned after a refresh, so the retry carries
        // the new token.
        Interceptor clientInterceptor = new InterceptorAddToken();
        return new Interceptor[]{clientInterceptor};
    }

}
