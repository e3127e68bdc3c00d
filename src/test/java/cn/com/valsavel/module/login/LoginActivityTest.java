/*
 * Tests account-and-password sign-in on LoginActivity, whose tab_phone tab holds the account and
 * password fields. signIn fills both fields, resets the toast record and taps login. It then waits
 * for a toast or a started activity and returns the latest toast text, where null means the screen
 * moved on without an error. Each test first clears the stored user, so that UserSession reflects
 * only the sign-in under test.
 */
package cn.com.valsavel.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import cn.com.res.AppResourceIds;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.FirstSetUserInfoActivity;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in with account and password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(activity.findViewById(AppResourceIds.IdRes.tab_phone));
    }

    private String signIn(String account, String password) throws Exception {
        ((EditText) activity.findViewById(AppResourceIds.IdRes.edit_account)).setText(account);
        ((EditText) activity.findViewById(AppResourceIds.IdRes.edit_password)).setText(password);
        // Resetting makes sure a toast from an earlier signIn call in the same test cannot be
        // returned.
        ShadowToast.reset();
        Host.tap(activity.findViewById(AppResourceIds.IdRes.btn_login));
        // Either outcome ends the wait: a refusal shows a toast, and a success starts the next
        // screen.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheMainTabs() throws Exception {
        // Ticking the privacy box is required; the last test shows sign-in is refused without it.
        Screens.tickPrivacy(activity, true);
        assertNull(signIn("liming@example.com", "Abc123"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserSession.isLoggedIn());
        // 10001 is this account's user id on the backend, and a non-empty token shows a session
        // was stored.
        assertEquals(10001L, (long) UserSession.getInstance().getUserId());
        assertFalse(UserSession.getInstance().getTokenId().isEmpty());
        assertEquals(ApiUrls.getDefaultOrganizationId(), UserSession.getOrganizationId());
        // the server keeps the student role and the organization bound to the new session
        JsonObject binding = backend.server().bindingOf(UserSession.getInstance().getTokenId());
        assertEquals(ApiUrls.getDefaultOrganizationId(), binding.get("organization_id").getAsString());
        assertEquals("1261283472678006785", binding.get("role_id").getAsString());
    }

    @Test
    public void profileWithoutNameOpensFirstSetup() throws Exception {
        Screens.tickPrivacy(activity, true);
        // This account signs in successfully but has no name set, so the next screen is first-time
        // setup instead of the main tabs.
        assertNull(signIn("new@example.com", "Abc123"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstSetUserInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Screens.tickPrivacy(activity, true);
        assertEquals("Incorrect account or password", signIn("liming@example.com", "wrong1A"));
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void emptyFieldsAndUntickedPrivacyAreRefused() throws Exception {
        Screens.tickPrivacy(activity, true);
        // The checks run in order: empty account, then empty password, then the unticked
        // agreement; each is refused by toast and no screen starts.
        assertEquals(activity.getString(AppResourceIds.StringRes.account_empty), signIn("", "Abc123"));
        assertEquals(activity.getString(AppResourceIds.StringRes.password_empty), signIn("liming", ""));
        Screens.tickPrivacy(activity, false);
        assertEquals(activity.getString(AppResourceIds.StringRes.agreement_not_checked), signIn("liming", "Abc123"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
