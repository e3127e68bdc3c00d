/*
 * Signs in through the backend rule, opens the profile screen, taps the sign-out row and then the
 * confirm button of the dialog it shows, and checks that the login screen is started in a new task
 * and the session is cleared.
 */
package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import com.pelnevo.common.AppResources;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign out, confirmed in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Test
    public void confirmedSignOutClearsTheSessionAndOpensLoginInANewTask() throws Exception {
        ChangeUserInfoActivity activity = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        Host.tap(activity.findViewById(R.id.logout_layout));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(AppResources.Ids.confirm));
        // Robolectric only records the intent the activity started and does not launch it, so the
        // intent is read back here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The two task flags are masked out before comparing, so other flags on the intent don't
        // matter, but the masked value differs if either flag is missing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(UserSession.isLoggedIn());
    }
}
