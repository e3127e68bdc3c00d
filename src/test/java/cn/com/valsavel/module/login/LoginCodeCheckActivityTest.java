/*
 * Tests sign-in with an SMS code. On the login screen's tab_email tab a number is looked up, then
 * the code the server issued is typed on the check screen. Success must open the main tabs, store
 * user 10001 and save the account's area code under phoneAreaCode.
 */
package cn.com.valsavel.module.login;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.MainTabActivity;
import com.pelnevo.common.preferences.PreferenceUtil;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in with a phone number and the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeCheckActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
    }

    @Test
    public void smsCodeSignsInAndOpensTheMainTabs() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.tab_email));
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800138000");
        assertNull(click(login, R.id.btn_phone_lookup));
        LoginCodeCheckActivity check = Robolectric.buildActivity(LoginCodeCheckActivity.class,
                next(login, LoginCodeCheckActivity.class)).setup().get();

        // the code goes to the number with the area code of the account
        String code = backend.server().codeFor("86-13800138000");
        assertNotNull(code);
        ((EditText) check.findViewById(R.id.et_code)).setText(code);
        // On this screen, clicking tv_error submits the code; null means no error toast appeared.
        assertNull(click(check, R.id.tv_error));
        next(check, MainTabActivity.class);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(10001L, (long) UserSession.getInstance().getUserId());
        // The area code must be saved as "86" in the preferences, read back here with an empty
        // default.
        assertEquals("86", PreferenceUtil.get("phoneAreaCode", ""));
    }
}
