package cn.com.valsavel.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.BackendServer;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.network.retrofit.ErrorCode;
import com.google.gson.JsonObject;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: after sign-in (and on an organization switch) the app binds the student role and the organization to the session. */
@RunWith(RobolectricTestRunner.class)
public class SessionBindingTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn("liming@example.com", "Abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Binds as the sign-in screen does after the password is right; returns the refusal's message, or null. */
    private static String bind(String organizationId) throws InterruptedException {
        String[] result = new String[1];
        AccountUtils.bindRoleAndOrganization(organizationId, new AccountUtils.Callback2<Object>() {
            @Override
            public void onError3(ErrorCode error) {
                result[0] = error.getMessage();
            }

            @Override
            public void onSuccess2(Object data) {
                result[0] = "";
            }
        });
        Host.waitUntil(() -> result[0] != null);
        return result[0].isEmpty() ? null : result[0];
    }

    @Test
    public void theSessionKeepsTheBoundOrganizationAndAnUnknownOneIsRefused() throws Exception {
        String token = UserSession.getInstance().getTokenId();
        assertNull(bind("1002"));
        JsonObject binding = backend.bindingOf(token);
        assertEquals(10001, binding.get("user_id").getAsLong());
        assertEquals(1002, binding.get("organization_id").getAsLong());
        assertEquals("1261283472678006785", binding.get("role_id").getAsString());

        // an organization the server does not know is refused with its message, and the binding stays
        assertEquals("No such organization", bind("9999"));
        assertEquals(1002, backend.bindingOf(token).get("organization_id").getAsLong());
    }
}
