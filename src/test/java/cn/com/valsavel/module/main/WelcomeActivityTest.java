/*
 * Robolectric tests of the start screen's routing, run with a `Host.Backend` rule that has no
 * account. On a first run the agreement dialog shows; confirming it records the agreement and,
 * with no session, opens login. With a signed-in session, the start screen reloads the user from
 * the backend and opens the main tabs. `nextScreen` waits for the started activity and returns its
 * class name.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start (first-run agreement, then the login check), and a start with a saved session. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    private static String nextScreen(Activity activity) throws Exception {
        // `peekNextStartedActivity` leaves the intent in place for polling;
        // `getNextStartedActivity` then removes it.
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunAgreesThenOpensLoginWithoutSession() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        Host.tap(agreement.findViewById(R.id.tv_next));
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        // The agreement is saved in the settings, so it is expected only on a first run.
        assertTrue(AppSettings.getInstance().isWelcomeAgreed());
    }

    @Test
    public void savedSessionLoadsTheUserAndOpensMainTabs() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        // A stale nickname makes the next assert prove that the user was loaded again from the
        // backend.
        UserSession.getInstance().setNickName("old name");
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), nextScreen(activity));
        assertEquals("Li Ming", UserSession.getInstance().getNickName());
    }
}
