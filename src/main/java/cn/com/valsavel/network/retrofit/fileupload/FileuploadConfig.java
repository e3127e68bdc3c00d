/*
 * Supplies the settings for the upload client. It uses NetUrls.updateLabel as base URL, returns
 * null instead of a converter factory, logs, and sets 20-second timeouts. It adds no interceptors,
 * so no token is attached to uploads.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.NetConfig;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class FileuploadConfig implements NetConfig {

    @Override
    public String configBaseUrl() {
        return NetUrls.updateLabel;
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return null;
    }

    @Override
    public boolean configLogEnable() {
        return true;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 20000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 20000;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[0];
    }

}
