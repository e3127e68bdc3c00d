/*
 * Tests resetting a password by e-mail. The forgot-password link opens the send screen; the e-mail
 * tab sends a code, the check screen takes it, and the new password is saved. Signing in with the
 * new password must then open the main tabs and store a session. Each screen is built from the
 * Intent the previous one started.
 */
package cn.com.valsavel.module.login;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.module.main.MainTabActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with a code sent to the e-mail address, then sign in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetCodeSendActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
    }

    @Test
    public void emailCodeSetsANewPasswordThatSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.forgot_password));
        ResetCodeSendActivity send = Robolectric.buildActivity(ResetCodeSendActivity.class,
                next(login, ResetCodeSendActivity.class)).setup().get();
        // On the e-mail tab the server keys the code by the address alone, with no area code.
        Host.tap(send.findViewById(R.id.emailTab));
        ((LngEditText) send.findViewById(R.id.emailInput)).getEditText().setText("liming@example.com");
        assertNull(click(send, R.id.sendButton));

        ResetCodeCheckActivity check = Robolectric.buildActivity(ResetCodeCheckActivity.class,
                next(send, ResetCodeCheckActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText(backend.server().codeFor("liming@example.com"));
        assertNull(click(check, R.id.tv_error));
        ResetPwdSetActivity pwd = Robolectric.buildActivity(ResetPwdSetActivity.class,
                next(check, ResetPwdSetActivity.class)).setup().get();
        ((LngEditText) pwd.findViewById(R.id.passwordInput)).getEditText().setText("Qwe456");
        ((LngEditText) pwd.findViewById(R.id.confirmPasswordInput)).getEditText().setText("Qwe456");
        // A successful reset shows the resetPasswordSuccess toast instead of returning null.
        assertEquals(pwd.getString(R.string.resetPasswordSuccess), click(pwd, R.id.submitButton));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next(pwd, LoginActivity.class)).setup().get();
        // This account already has a profile, so sign-in with the new password opens the main tabs
        // rather than first-time setup.
        assertNull(Screens.signIn(again, "liming@example.com", "Qwe456"));
        next(again, MainTabActivity.class);
        assertTrue(UserSession.isLoggedIn());
    }
}
