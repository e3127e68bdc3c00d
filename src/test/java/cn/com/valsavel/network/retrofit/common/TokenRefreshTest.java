/*
 * Runs against the backend of the Host.Backend rule, which also signs an account in before each
 * test. The first test sets a token the server never issued and opens the about screen, whose
 * version check the common service refuses. The app must end at LoginActivity, signed out, without
 * the generic server error toast. The second test gets a real refresh token from the token
 * service, stores it, and expects a refused version check to refresh and retry, leaving a new
 * access and refresh token behind.
 */
package cn.com.valsavel.network.retrofit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.bean.TokenBean;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.module.me.AlAboutUsActivity;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.util.PrefsHelper;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A token that the common service refuses is refreshed once, or the user is sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /**
     * Starts the backend on port 8080 before each test and signs this account in, so a saved
     * session exists; the backend is stopped after the test.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Test
    public void aRefusedTokenOnTheVersionCheckEndsAtTheSignInScreen() throws Exception {
        // A common route answers any token missing from the backend's sessions with HTTP 401, so
        // the version check the screen makes is refused.
        UserSession.getInstance().setTokenId("expired");
        AlAboutUsActivity about = Robolectric.buildActivity(AlAboutUsActivity.class).setup().visible().get();
        // waitUntil idles the main looper for up to ten seconds until the screen starts another
        // activity, and throws on timeout.
        Host.waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserSession.isLoggedIn());
        // A refused token must lead to sign-in without also showing the generic server error
        // message.
        assertNotEquals(about.getString(R.string.server_other_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshTokenTheServerIssuedBuysANewTokenAndTheRequestGoesAgain() throws Exception {
        // the token service hands out a pair for the password; the app keeps the refresh token
        Map<String, Object> login = new HashMap<>();
        login.put("grant_type", "password");
        login.put("username", "liming@example.com");
        login.put("password", "Abc123");
        // Synchronous call with grant_type password; the backend answers with a new access token
        // and refresh token pair.
        TokenBean issued = ServiceFactory.getLoginService().getLoginAndToken(login).execute().body();
        // The stored refresh token is what the app can trade when the common service refuses its
        // access token.
        PrefsHelper.saveRefreshToken(issued.getRefresh_token(), null);
        // Replaces the token that the rule's sign-in saved, so the next common request is refused.
        UserSession.getInstance().setTokenId("expired");

        Map<String, Object> params = new HashMap<>();
        params.put("versionNum", "1");
        // One-element arrays let the anonymous callback write values that the waitUntil lambda can
        // read, since captured locals must be effectively final.
        VersionBean[] latest = new VersionBean[1];
        ErrorCode[] error = new ErrorCode[1];
        // enqueue runs the call in the background; the callback is delivered through the main
        // looper that waitUntil keeps idling.
        ServiceFactory.getCommonService().checkVersion(NetUrls.appVersionCheckUrl, params).enqueue(new CommonCallBack<VersionBean>() {
            @Override
            protected void onError(ErrorCode errorCode) {
                error[0] = errorCode;
            }

            @Override
            protected void onSuccess(VersionBean versionBean) {
                latest[0] = versionBean;
            }
        });
        Host.waitUntil(() -> latest[0] != null || error[0] != null);

        assertNull(error[0]);
        // The backend sets isLatest when the asked versionNum, 1 here, is at least the seed's
        // versionNum.
        assertTrue(latest[0].isLatest());
        // the new access token is the session's now, and the next refresh uses the new refresh token
        String token = UserSession.getInstance().getTokenId();
        assertNotEquals("expired", token);
        // The backend removes a refresh token when it is used and hands out a new pair, so both
        // tokens now differ from the pair issued above.
        assertNotEquals(issued.getAccess_token(), token);
        assertNotEquals(issued.getRefresh_token(), PrefsHelper.getRefreshToken(null));
    }
}
