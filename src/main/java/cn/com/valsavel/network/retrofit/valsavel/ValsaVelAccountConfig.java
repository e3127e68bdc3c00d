/*
 * Network settings for clients aimed at NetUrls.registerLabel: the two token interceptors,
 * 20-second read and connect timeouts, logging switched on, and no converter factory of its own.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class ValsaVelAccountConfig implements NetConfig {
    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[]{new InterceptorAddToken(), new InterceptorReceiveToken()};
    }

    @Override
    public String configBaseUrl() {
        // InterceptorUrl picks this same address for accountKey, so redirected requests land on
        // this host.
        return NetUrls.registerLabel;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20000L;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 20000L;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }
}
