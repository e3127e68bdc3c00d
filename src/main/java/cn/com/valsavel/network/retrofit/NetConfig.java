/*
 * Supplies what building an OkHttp-backed Retrofit client needs: base URL, timeouts in
 * milliseconds, interceptors, a converter factory and a logging switch.
 */
package cn.com.valsavel.network.retrofit;

import okhttp3.Interceptor;

import retrofit2.Converter;

/**
 * 封装配置，可通过父接口或抽象类继承，也可直接在实现类实现
 */
public interface NetConfig {

    String configBaseUrl();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    Interceptor[] configInterceptors();

    Converter.Factory getConverterFactory();

    boolean configLogEnable();

}
