/*
 * Supplies the network settings for the secondary service: the base URL from NetUrls, logging on,
 * no extra interceptors, and 20-second connect and read timeouts.
 */
package cn.com.valsavel.network.retrofit.other;

import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

@SuppressWarnings({"unused", "RedundantThrows"})
public class OtherConfig implements NetConfig {

    @Override
    public String configBaseUrl() {
        return NetUrls.otherBaseUrl;
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

    @Override
    public Interceptor[] configInterceptors() {
        // An empty array means there are no extra interceptors to add.
        return new Interceptor[0];
    }

    @Override
    public long configConnectTimeoutMills() {
        // 1000 * 20 = 20000 ms, i.e. 20 seconds; the read timeout uses the same value.
        return 1000 * 20;
    }

    @Override
    public long configReadTimeoutMills() {
        return 1000 * 20;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }
}
