package cn.com.valsavel.network.retrofit;

import android.content.Context;

import com.pelnevo.common.app.BaseApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * The last interceptor of a test client: it answers each request itself with the reply set up
 * beforehand and keeps the requests, so nothing goes over the network.
 */
public class FakeServer implements Interceptor {

    public final List<Request> requests = new ArrayList<>();
    private int status = 200;
    private String body = "{}";
    private String token;

    /**
     * The next replies have this HTTP status and JSON body.
     */
    public FakeServer reply(int status, String body) {
        this.status = status;
        this.body = body;
        return this;
    }

    /**
     * The next replies carry this token in the Authorization header; null for none.
     */
    public FakeServer token(String token) {
        this.token = token;
        return this;
    }

    /**
     * The body of a request as text.
     */
    public static String bodyOf(Request request) throws IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Override
    public Response intercept(Chain chain) {
        requests.add(chain.request());
        Response.Builder builder = new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(status)
                .message("fake")
                .body(ResponseBody.create(MediaType.get("application/json;charset=UTF-8"), body));
        if (token != null) {
            builder.header("Authorization", token);
        }
        return builder.build();
    }

    /**
     * A NetManager whose client runs the given interceptors and then this server.
     */
    public NetManager manager(final Converter.Factory factory, final Interceptor... interceptors) {
        final Interceptor[] all = new Interceptor[interceptors.length + 1];
        System.arraycopy(interceptors, 0, all, 0, interceptors.length);
        all[interceptors.length] = this;
        NetManager manager = new NetManager();
        manager.registerConfig(new NetConfig() {
            @Override
            public String configBaseUrl() {
                return "http://localhost/";
            }

            @Override
            public long configConnectTimeoutMills() {
                return 1000;
            }

            @Override
            public long configReadTimeoutMills() {
                return 1000;
            }

            @Override
            public Interceptor[] configInterceptors() {
                return all;
            }

            @Override
            public Converter.Factory getConverterFactory() {
                return factory;
            }

            @Override
            public boolean configLogEnable() {
                return false;
            }
        });
        return manager;
    }

    /**
     * Lets the preference store reach the test's application, as the app's attachBaseContext does.
     */
    public static void useContext(Context context) throws Exception {
        Field field = BaseApplication.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, context);
    }
}
