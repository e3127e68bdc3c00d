/*
 * Checks FileuploadCallBack's handling of the upload envelope. setUp builds a service over a
 * FakeServer, and each test queues one reply. run() executes the call synchronously and passes the
 * response to onResponse, whose overrides record the outcome in fields.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.FakeServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.POST;

/** The {code, message, result} reply of the upload service: success is code 200. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileuploadCallBackTest {

    interface UploadService {
        @POST("api/v1/upload")
        Call<FileuploadRsplModel<List<String>>> upload();
    }

    private FakeServer server;
    private UploadService service;
    private List<String> result;
    private ErrorCode error;

    @Before
    public void setUp() throws Exception {
        FakeServer.useContext(RuntimeEnvironment.getApplication());
        server = new FakeServer();
        // Null is passed where the common test passes its converter factory.
        service = server.manager(null).get(UploadService.class);
    }

    /**
     * The call is synchronous, so the result or error field is set before run returns.
     */
    private void run() throws Exception {
        Call<FileuploadRsplModel<List<String>>> call = service.upload();
        new FileuploadCallBack<List<String>>() {
            @Override
            protected void onError(ErrorCode errorCode) {
                error = errorCode;
            }

            @Override
            protected void onSuccess(List<String> t) {
                result = t;
            }
        }.onResponse(call, call.execute());
    }

    @Test
    public void code200HandsOnTheUploadedFiles() throws Exception {
        // result is a JSON array read into List<String>; index 0 is its only entry.
        server.reply(200, "{\"code\":200,\"message\":\"\",\"result\":[\"http://localhost/f/1.jpg\"]}");
        run();
        assertNull(error);
        assertEquals("http://localhost/f/1.jpg", result.get(0));
    }

    @Test
    public void anyOtherCodeIsAnErrorWithTheServersMessage() throws Exception {
        // HTTP 200 with envelope code 413: only the envelope code decides the failure, and
        // getMessage returns the reply's message as it was sent.
        server.reply(200, "{\"code\":413,\"message\":\"File too large\",\"result\":null}");
        run();
        assertNull(result);
        assertEquals("File too large", error.getMessage(RuntimeEnvironment.getApplication()));
    }
}
