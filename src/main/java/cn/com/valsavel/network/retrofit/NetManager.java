package cn.com.valsavel.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.pelnevo.common.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per NetConfig: the config's base URL, timeouts and interceptors, its converter
 * factory first and then Gson, which reads every reply.
 */
public class NetManager {
    private static final String TAG = "NetManager";

    private NetConfig config;
    private Retrofit retrofit;

    /**
     * Takes the server settings; the Retrofit is built on the next get.
     */
    public void registerConfig(NetConfig config) {
        this.config = config;
        this.retrofit = null;
    }

    /**
     * Returns the service interface backed by the registered config.
     */
    public <T> T get(Class<T> service) {
        if (retrofit == null) {
            retrofit = buildRetrofit();
        }
        return retrofit.create(service);
    }

    private Retrofit buildRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(config.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(config.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : config.configInterceptors()) {
            clientBuilder.addInterceptor(interceptor);
        }
        if (config.configLogEnable()) {
            clientBuilder.addInterceptor(new LogInterceptor());
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.configBaseUrl())
                .client(clientBuilder.build())
                // Replies reach the callbacks on the main thread, where they update the screens.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // A config's own factory comes first. CommonGsonConvertFactory converts request bodies
        // only, so the Gson factory after it reads the replies.
        Converter.Factory factory = config.getConverterFactory();
        if (factory != null) {
            builder.addConverterFactory(factory);
        }
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    /**
     * Logs each request and the status of its reply.
     */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            LogUtils.info(TAG, "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            LogUtils.info(TAG, "<-- " + response.code() + " " + request.url());
            return response;
        }
    }
}
