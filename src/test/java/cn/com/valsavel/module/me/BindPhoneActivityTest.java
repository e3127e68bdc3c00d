/*
 * Robolectric test of changing the bound phone number. It walks from the user info screen through
 * the new-number screen and the code check to login, building each activity from the intent the
 * previous one started. The code is read from the backend under the key "86-13700137000", the area
 * code and number joined by a dash. After binding, the session is cleared. Signing in with the new
 * number is expected to reach the same user id, with the number saved in that joined form.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

/** Change the bound phone number with a code sent to the new one; the user then signs in again. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * The rule must be public for JUnit to apply it.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Test
    public void newNumberIsBoundAfterItsCodeAndSignsIn() throws Exception {
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        Host.tap(info.findViewById(R.id.phone_row));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                next(info, BindPhoneActivity.class)).setup().get();
        // the area code of the number bound now is kept
        assertEquals("+86", text(bind, R.id.tv_region_code));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13700137000");
        // Each `click` result in this flow is expected to be null.
        assertNull(click(bind, R.id.btn_next));

        BindCodeCheckActivity check = Robolectric.buildActivity(BindCodeCheckActivity.class,
                next(bind, BindCodeCheckActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText(backend.server().codeFor("86-13700137000"));
        // The code is submitted through the `tv_error` view.
        assertNull(click(check, R.id.tv_error));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                next(check, LoginActivity.class)).setup().get();
        // Binding a new number ends the session.
        assertFalse(UserSession.isLoggedIn());

        // The sign-in uses the bare number, without the area code.
        assertNull(Screens.signIn(login, "13700137000", "Abc123"));
        next(login, MainTabActivity.class);
        // The id is unchanged, so the number was moved to the same account and no new account was
        // made.
        assertEquals(10001L, (long) UserSession.getInstance().getUserId());
        assertEquals("86-13700137000", UserSession.getSavedUser().getMobile());
    }
}
