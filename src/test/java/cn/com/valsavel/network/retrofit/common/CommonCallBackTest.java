/*
 * Checks how CommonCallBack turns a {code, message, result} reply into onSuccess or onError. Each
 * test queues one reply on a FakeServer, and run() executes the request synchronously and feeds
 * the response straight to the callback's onResponse. The test then reads the result or error
 * field that the callback wrote. setUp installs CommonGsonConvertFactory over GsonFactory's Gson,
 * so the same path also shows the request body as it goes on the wire.
 */
package cn.com.valsavel.network.retrofit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.FakeServer;
import cn.com.valsavel.network.retrofit.gson.CommonGsonConvertFactory;
import cn.com.valsavel.network.retrofit.typeAdapter.GsonFactory;
import cn.com.valsavel.network.retrofit.typeAdapter.Hidden;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The {code, message, result} reply of the common service (success is code 200), read behind the
 * request-only converter factory that CommonConfig installs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonCallBackTest {

    static class Query {
        String meetingNumber = "m-1";
        @Hidden
        String localNote = "not for the server";
    }

    interface MeetingService {
        @POST("meeting")
        Call<CommonRsplModel<Map<String, Object>>> find(@Body Query query);
    }

    private FakeServer server;
    private MeetingService service;
    /**
     * JUnit makes a new instance for each test, so result and error start null every time; the
     * assertNull checks rely on that.
     */
    private Map<String, Object> result;
    private ErrorCode error;

    @Before
    public void setUp() throws Exception {
        // The server is given the Robolectric application before it is built.
        FakeServer.useContext(RuntimeEnvironment.getApplication());
        server = new FakeServer();
        // manager takes the converter factory to install; get returns a MeetingService bound to
        // this server.
        service = server.manager(CommonGsonConvertFactory.create(GsonFactory.buildGson())).get(MeetingService.class);
    }

    /**
     * Uses execute rather than enqueue, so onResponse runs on the test thread and the fields are
     * set before the asserts; onFailure is not reached here.
     */
    private void run() throws Exception {
        Call<CommonRsplModel<Map<String, Object>>> call = service.find(new Query());
        new CommonCallBack<Map<String, Object>>() {
            @Override
            protected void onError(ErrorCode errorCode) {
                error = errorCode;
            }

            @Override
            protected void onSuccess(Map<String, Object> t) {
                result = t;
            }
        }.onResponse(call, call.execute());
    }

    @Test
    public void code200HandsOnTheResult() throws Exception {
        // HTTP 200 with envelope code 200 is the success path; result is the inner object read as
        // a Map, so status reads back as the string open.
        server.reply(200, "{\"code\":200,\"message\":\"\",\"result\":{\"status\":\"open\"}}");
        run();
        assertNull(error);
        assertEquals("open", result.get("status"));
    }

    @Test
    public void anyOtherCodeIsAnErrorWithTheServersMessage() throws Exception {
        // HTTP 200 but envelope code 500: the envelope code decides the failure, and the error's
        // text is the reply's message field.
        server.reply(200, "{\"code\":500,\"message\":\"Meeting not found\",\"result\":null}");
        run();
        assertNull(result);
        assertEquals(ErrorCode.RESULT_ERROR_OTHER, error);
        assertEquals("Meeting not found", error.getMessage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theRequestIsJsonWithoutHiddenFields() throws Exception {
        server.reply(200, "{\"code\":200,\"message\":\"\",\"result\":{}}");
        run();
        // The request of run() is the only one, at index 0; its body is compared exactly, so field
        // order and the lack of whitespace matter.
        String sent = FakeServer.bodyOf(server.requests.get(0));
        assertEquals("{\"meetingNumber\":\"m-1\"}", sent);
        assertFalse(sent.contains("localNote"));
    }
}
