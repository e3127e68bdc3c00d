/*
 * Robolectric test of changing the password. The old password and a matching new one are entered
 * and confirmed. The test expects the `pwd_changed` text from `click`, a login intent that clears
 * the task, and no session afterwards. It then signs in with the new password and expects the main
 * tabs to open.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.Screens;
import cn.com.valsavel.module.main.MainTabActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the password; the user is signed out and signs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Test
    public void newPasswordSignsOutThenSignsIn() throws Exception {
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("Abc123");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("Def456");
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("Def456");
        // The `click` result is expected to equal the `pwd_changed` string.
        assertEquals(change.getString(R.string.pwd_changed), click(change, R.id.btn_confirm));
        Intent toLogin = next(change, LoginActivity.class);
        // Masks the flags so only NEW_TASK and CLEAR_TASK are compared; both must be set, and
        // other flags do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                toLogin.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(UserSession.isLoggedIn());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Signing in with the new password is expected to succeed, which shows the server stored
        // it.
        assertNull(Screens.signIn(login, "liming@example.com", "Def456"));
        next(login, MainTabActivity.class);
    }
}
