/*
 * Tests the refusals in the verification-code flows by walking from screen to screen. Screens.next
 * supplies the Intent the previous screen started, and Robolectric builds the next screen from it.
 * Screens.click taps a view and returns the resulting toast text, where null means no error was
 * shown. backend.server().codeFor reads the code the server issued for an account key: either an
 * e-mail, or the area code and number joined by a dash. setUp clears the saved user, so every test
 * starts signed out.
 */
package cn.com.valsavel.module.login;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.RegionBean;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The checks and refusals of the code sign-in, registration and password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        // Clearing the stored user keeps a session left by an earlier test from counting as this
        // test's sign-in.
        UserSession.clearUser();
    }

    /** The code screen as the screen before it opens it. */
    private static <T extends VerifyCodeActivity> T codeScreen(Class<T> screen, String account, String regionCode) {
        // A non-null regionCode marks the account as a phone account and sets its area code; a
        // null regionCode marks it as an e-mail account.
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setPhone(regionCode != null);
        info.setRegionCode(regionCode);
        return Robolectric.buildActivity(screen, new Intent().putExtra("account_info", info)).setup().get();
    }

    /** Deletes what was typed before, types the code and sends it. */
    private static String enterCode(VerifyCodeActivity screen, String code) throws InterruptedException {
        // Six delete presses clear a previously typed code before the new one is set. The tv_error
        // click acts as the submit, and its toast text is returned.
        EditText input = screen.findViewById(R.id.et_code);
        for (int i = 0; i < 6; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        input.setText(code);
        return click(screen, R.id.tv_error);
    }

    @Test
    public void codeSignInRefusesBadNumbersAndWrongOrShortCodesAndTakesAResentOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.tab_email));
        ((EditText) login.findViewById(R.id.edit_phone)).setText("1380");
        // "1380" fails the local number check, while "13600136000" passes it but is unknown to the
        // server; neither case may start the next screen.
        assertEquals(login.getString(R.string.phone_invalid), click(login, R.id.btn_phone_lookup));
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13600136000");
        assertEquals("User not found", click(login, R.id.btn_phone_lookup));
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800138000");
        assertNull(click(login, R.id.btn_phone_lookup));
        LoginCodeCheckActivity check = Robolectric.buildActivity(LoginCodeCheckActivity.class,
                next(login, LoginCodeCheckActivity.class)).setup().get();
        // The code is keyed under area code 86 and the number, because the user typed no area code
        // and the account supplies it.
        String code = backend.server().codeFor("86-13800138000");
        // Five of the six characters must give the verify_code_incomplete toast.
        assertEquals(check.getString(R.string.verify_code_incomplete), enterCode(check, code.substring(0, 5)));
        // Picks a six-character code that cannot match: 000000, unless that is the real code, in
        // which case 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("The verification code is wrong", enterCode(check, wrong));
        assertFalse(UserSession.isLoggedIn());
        assertNull(shadowOf(check).peekNextStartedActivity());

        // a new code can be asked for once the minute is over, and it signs in
        assertEquals(View.GONE, check.findViewById(R.id.tv_resend).getVisibility());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_resend).getVisibility());
        Host.tap(check.findViewById(R.id.tv_resend));
        Host.waitUntil(() -> check.findViewById(R.id.tv_resend).getVisibility() == View.GONE);
        // The code is read again after the resend, so the newly issued code is the one that must
        // sign in.
        assertNull(enterCode(check, backend.server().codeFor("86-13800138000")));
        next(check, MainTabActivity.class);
    }

    @Test
    public void regionSearchNarrowsTheListAndReturnsThePickedRegion() throws Exception {
        // The list loads three regions; searching "united" through the IME search action leaves
        // two. Row 1 of those must come back in phone_area_bean as United Kingdom, with area code
        // 44 and letter U, and the screen then finishes.
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class).setup().get();
        RecyclerView regions = region.findViewById(R.id.rv_region);
        Host.waitUntil(() -> regions.getAdapter().getItemCount() == 3);
        EditText search = region.findViewById(R.id.et_search);
        search.setText("united");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitUntil(() -> regions.getAdapter().getItemCount() == 2);
        Host.tap(Screens.row(regions, 1).findViewById(R.id.ll_region_view_container));
        RegionBean picked = (RegionBean) shadowOf(region).getResultIntent().getSerializableExtra("phone_area_bean");
        assertEquals("United Kingdom", picked.getName());
        assertEquals("44", picked.getArea_code());
        assertEquals("U", picked.getLetter());
        assertTrue(region.isFinishing());
    }

    @Test
    public void registrationRefusesTakenAccountsWrongCodesAndWeakPasswords() throws Exception {
        RegisterCodeSendActivity send = Robolectric.buildActivity(RegisterCodeSendActivity.class).setup().get();
        Host.tap(send.findViewById(R.id.ll_email_tab));
        ((LngEditText) send.findViewById(R.id.et_email)).getEditText().setText("liming@example");
        // The address without a domain suffix fails the local format check, before anything
        // reaches the server.
        assertEquals(send.getString(R.string.email_format_error), click(send, R.id.tv_next));
        ((LngEditText) send.findViewById(R.id.et_email)).getEditText().setText("liming@example.com");
        // An already registered address is refused, and codeFor returning null shows that no code
        // was issued for it.
        assertEquals(send.getString(R.string.account_already_registered), click(send, R.id.tv_next));
        assertNull(backend.server().codeFor("liming@example.com"));

        ((LngEditText) send.findViewById(R.id.et_email)).getEditText().setText("zhao@example.com");
        assertNull(click(send, R.id.tv_next));
        Intent toCheck = next(send, RegisterCodeCheckActivity.class);
        RegisterCodeCheckActivity check = Robolectric.buildActivity(RegisterCodeCheckActivity.class, toCheck).setup().get();
        String code = backend.server().codeFor("zhao@example.com");
        assertEquals("The verification code is wrong", enterCode(check, code.equals("000000") ? "111111" : "000000"));
        assertNull(enterCode(check, code));

        RegisterPwdSetActivity pwd = Robolectric.buildActivity(RegisterPwdSetActivity.class,
                next(check, RegisterPwdSetActivity.class)).setup().get();
        LngEditText password = pwd.findViewById(R.id.passwordInput);
        LngEditText confirm = pwd.findViewById(R.id.confirmPasswordInput);
        // Matching passwords that differ only by the capital letter show the rule: "abc123" gets
        // passwordInvalid and "Abc123" passes; "Abc124" in the confirm field gets
        // passwordMismatch.
        password.getEditText().setText("abc123");
        confirm.getEditText().setText("abc123");
        assertEquals(pwd.getString(R.string.passwordInvalid), click(pwd, R.id.submitButton));
        password.getEditText().setText("Abc123");
        confirm.getEditText().setText("Abc124");
        assertEquals(pwd.getString(R.string.passwordMismatch), click(pwd, R.id.submitButton));
        confirm.getEditText().setText("Abc123");
        assertNull(click(pwd, R.id.submitButton));
        next(pwd, LoginActivity.class);
    }

    @Test
    public void resetRefusesUnknownAccountsAndWrongCodesAndUsesTheUsersAreaCode() throws Exception {
        ResetCodeSendActivity send = Robolectric.buildActivity(ResetCodeSendActivity.class).setup().get();
        ((LngEditText) send.findViewById(R.id.phoneInput)).getEditText().setText("13600136000");
        // An unknown number is refused by the server, and no code is sent.
        assertEquals("User not found", click(send, R.id.sendButton));
        // the code goes to the number with the area code the account has
        ((LngEditText) send.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
        // The number is typed without an area code, so the code is keyed by the 86 that the
        // account holds.
        assertNull(click(send, R.id.sendButton));
        ResetCodeCheckActivity check = Robolectric.buildActivity(ResetCodeCheckActivity.class,
                next(send, ResetCodeCheckActivity.class)).setup().get();
        String code = backend.server().codeFor("86-13800138000");
        assertEquals("The verification code is wrong", enterCode(check, code.equals("000000") ? "111111" : "000000"));
        assertNull(shadowOf(check).peekNextStartedActivity());
        assertNull(enterCode(check, code));
        ResetPwdSetActivity pwd = Robolectric.buildActivity(ResetPwdSetActivity.class,
                next(check, ResetPwdSetActivity.class)).setup().get();
        ((LngEditText) pwd.findViewById(R.id.passwordInput)).getEditText().setText("Zxc098");
        ((LngEditText) pwd.findViewById(R.id.confirmPasswordInput)).getEditText().setText("Zxc098");
        // A successful reset answers with the resetPasswordSuccess toast rather than null, and
        // then leads back to sign-in.
        assertEquals(pwd.getString(R.string.resetPasswordSuccess), click(pwd, R.id.submitButton));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(pwd, LoginActivity.class)).setup().get();
        // The old password no longer works for the account's e-mail, while the new one works with
        // the phone number, so both identify the same account.
        assertEquals("Incorrect account or password", Screens.signIn(login, "liming@example.com", "Abc123"));
        assertNull(Screens.signIn(login, "13800138000", "Zxc098"));
    }
}
