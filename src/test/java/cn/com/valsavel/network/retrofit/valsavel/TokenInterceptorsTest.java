/*
 * Shows the session token's round trip through two interceptors on one client.
 * InterceptorReceiveToken stores a token that a reply carries in UserSession, and
 * InterceptorAddToken sends the stored token in the Authorization header of later requests. setUp
 * clears the user first, so each test starts with no token, and queues a code 1 success reply for
 * the calls.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.valsavel.core2.UserSession;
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

/**
 * The session token: the sign-in reply hands it out, InterceptorReceiveToken stores it where the
 * login check reads it, and InterceptorAddToken sends it with the following requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenInterceptorsTest {

    interface AnyService {
        @GET("anything")
        Call<AiRsplModel<Map<String, Object>>> get();
    }

    private FakeServer server;
    private AnyService service;

    @Before
    public void setUp() throws Exception {
        FakeServer.useContext(RuntimeEnvironment.getApplication());
        // Clears a user left by an earlier test; otherwise the first request could already carry a
        // token.
        UserSession.clearUser();
        // reply returns the server itself; the tests queue no other reply, so each of their
        // requests gets this one.
        server = new FakeServer().reply(200, "{\"code\":1,\"msg\":\"\",\"data\":{}}");
        // The interceptors in the order the account, learn and lesson configs give them.
        service = server.manager(null, new InterceptorAddToken(), new InterceptorReceiveToken()).get(AnyService.class);
    }

    @Test
    public void theTokenOfAReplyIsSentWithTheNextRequests() throws Exception {
        // The server sends this token with its replies until it is set to null.
        server.token("t-123");
        service.get().execute();
        // The first request goes out before any token is known; the token only arrives with its
        // reply.
        assertNull(server.requests.get(0).header("Authorization"));
        assertEquals("t-123", UserSession.getInstance().getTokenId());

        server.token(null);
        service.get().execute();
        service.get().execute();
        // The token from the first reply is still sent after the server stops sending one, and it
        // goes as is, with no Bearer prefix.
        assertEquals("t-123", server.requests.get(1).header("Authorization"));
        assertEquals("t-123", server.requests.get(2).header("Authorization"));
        assertEquals("t-123", UserSession.getInstance().getTokenId());
    }

    @Test
    public void aSignedInUserPassesTheLoginCheckUntilSignedOut() throws Exception {
        assertFalse(UserSession.isLoggedIn());
        server.token("t-456");
        service.get().execute();
        // isLoggedIn is checked only after a user id is set as well as the token.
        UserSession.getInstance().setUserId(10001L);
        assertTrue(UserSession.isLoggedIn());

        UserSession.clearUser();
        assertFalse(UserSession.isLoggedIn());
        server.token(null);
        service.get().execute();
        // clearUser also dropped the token, so the request after sign-out has no Authorization
        // header.
        assertNull(server.requests.get(1).header("Authorization"));
    }
}
