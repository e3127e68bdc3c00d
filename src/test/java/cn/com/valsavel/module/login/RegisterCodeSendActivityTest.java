/*
 * Walks a whole phone registration: the register button, the code-send screen with a region picked
 * on RegionActivity, the code check, and setting the password. The chain ends back on sign-in with
 * the new account. Each screen is built from the Intent the previous one started. setUp clears the
 * stored user so the final sign-in is the only session.
 */
package cn.com.valsavel.module.login;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.module.me.FirstSetUserInfoActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register with a phone number, its code and a password, then sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCodeSendActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
    }

    @Test
    public void phoneRegistrationMakesAnAccountThatSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button becomes visible only some time after the screen opens, so the test
        // waits before tapping it.
        Host.waitUntil(() -> login.findViewById(R.id.btn_register).getVisibility() == View.VISIBLE);
        Host.tap(login.findViewById(R.id.btn_register));
        RegisterCodeSendActivity send = Robolectric.buildActivity(RegisterCodeSendActivity.class,
                next(login, RegisterCodeSendActivity.class)).setup().get();
        // the region of the device's country comes first; the user picks China instead
        Host.waitUntil(() -> text(send, R.id.tv_area_code).equals("+1"));
        Host.tap(send.findViewById(R.id.ll_region));
        Intent toRegion = next(send, RegionActivity.class);
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, toRegion).setup().get();
        RecyclerView regions = region.findViewById(R.id.rv_region);
        Host.waitUntil(() -> regions.getAdapter().getItemCount() == 3);
        // Row 0 is China. The result is handed back by hand with receiveResult, because the two
        // activities are built separately; the area code must then read +86.
        Host.tap(Screens.row(regions, 0).findViewById(R.id.ll_region_view_container));
        shadowOf(send).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("+86", text(send, R.id.tv_area_code));

        ((EditText) send.findViewById(R.id.et_phone)).setText("13900139000");
        assertNull(click(send, R.id.tv_next));
        RegisterCodeCheckActivity check = Robolectric.buildActivity(RegisterCodeCheckActivity.class,
                next(send, RegisterCodeCheckActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText(backend.server().codeFor("86-13900139000"));
        assertNull(click(check, R.id.tv_error));
        RegisterPwdSetActivity pwd = Robolectric.buildActivity(RegisterPwdSetActivity.class,
                next(check, RegisterPwdSetActivity.class)).setup().get();
        ((LngEditText) pwd.findViewById(R.id.passwordInput)).getEditText().setText("Xyz789");
        ((LngEditText) pwd.findViewById(R.id.confirmPasswordInput)).getEditText().setText("Xyz789");
        assertNull(click(pwd, R.id.submitButton));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next(pwd, LoginActivity.class)).setup().get();
        // Sign-in uses the bare number. A new account has no profile, so first-time setup opens,
        // and the saved mobile includes the area code.
        assertNull(Screens.signIn(again, "13900139000", "Xyz789"));
        // a new account has no profile yet
        next(again, FirstSetUserInfoActivity.class);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("86-13900139000", UserSession.getSavedUser().getMobile());
    }
}
