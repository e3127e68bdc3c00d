/*
 * Drives ValsaVelCallBack with AiRsplModel replies. setUp builds the service on a FakeServer, and
 * run() executes one call synchronously and hands the response to onResponse, whose overrides
 * record data or error. The tests cover code 1, another code in an HTTP 200 reply, and an HTTP 401
 * reply.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.FakeServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.GET;

/** The {code, msg, data} reply of the account, learn and lesson services: success is code 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValsaVelCallBackTest {

    interface UserService {
        @GET("user")
        Call<AiRsplModel<Map<String, Object>>> user();
    }

    private FakeServer server;
    private UserService service;
    /**
     * Declared as Object rather than Map, so the success test casts it.
     */
    private Object data;
    private ErrorCode error;

    @Before
    public void setUp() throws Exception {
        FakeServer.useContext(RuntimeEnvironment.getApplication());
        server = new FakeServer();
        service = server.manager(null).get(UserService.class);
    }

    private void run() throws Exception {
        Call<AiRsplModel<Map<String, Object>>> call = service.user();
        new ValsaVelCallBack<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> model) {
                data = model;
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                error = errorCode;
            }
        }.onResponse(call, call.execute());
    }

    @Test
    public void codeOneHandsOnTheData() throws Exception {
        server.reply(200, "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"liming\"}}");
        run();
        assertNull(error);
        assertEquals("liming", ((Map<?, ?>) data).get("username"));
    }

    @Test
    public void anyOtherCodeIsAnErrorWithTheServersMessage() throws Exception {
        // Code 0 in an HTTP 200 reply: the error carries the server's own code and msg, so getCode
        // returns 0 rather than a fixed constant.
        server.reply(200, "{\"code\":0,\"msg\":\"Incorrect account or password\",\"data\":null}");
        run();
        assertNull(data);
        assertEquals(0, error.getCode());
        assertEquals("Incorrect account or password", error.getMessage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unauthorizedMeansTheLoginExpired() throws Exception {
        // HTTP 401: the error must be the fixed login-expired constant; the body's msg is not what
        // the test checks.
        server.reply(401, "{\"code\":401,\"msg\":\"Please sign in again\"}");
        run();
        assertNull(data);
        assertEquals(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED, error);
    }
}
