/*
 * Drives the profile screens under Robolectric against the Host.Backend rule, signing a user in
 * with Host.signIn before each screen is built, then typing into fields and tapping buttons. The
 * value Screens.click returns is compared with the screen's own string resource, or with null
 * where the flow should pass. Most refusals are paired with proof that nothing moved on: no
 * started activity, a kept session, or a saved user unchanged after a reload. Binding follows the
 * code the backend issued for an address through to a fresh sign-in with that address.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.Screens;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.module.main.MainTabActivity;
import com.google.gson.Gson;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The checks and refusals of profile setup, profile edits, binding, password and organizations. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Created without an account, so each test signs in for itself; backend.server() is later
     * asked for the codes it issued.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend();

    /**
     * Sets text on a plain EditText found by id; the bind-email field is an LngEditText, so it is
     * set through getEditText instead.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void profileSetupNeedsBothNamesWithoutEmojiAndIsSkippedWhenComplete() throws Exception {
        // The checks come in a fixed order: real name, nickname, emoji, then character set. Each
        // step fixes only the field the last message named, so each new message shows the earlier
        // check passed.
        Host.signIn("new@example.com", "Abc123");
        FirstSetUserInfoActivity first = Robolectric.buildActivity(FirstSetUserInfoActivity.class).setup().get();
        assertEquals(first.getString(R.string.must_real_name), click(first, R.id.next_button));
        type(first, R.id.name_edit, "Wang Fang");
        assertEquals(first.getString(R.string.must_nick_name), click(first, R.id.next_button));
        // The surrogate pair makes one character outside the basic plane, refused with
        // cannot_include_expressions while the real name itself is acceptable.
        type(first, R.id.nick_edit, "Fang\uD83D\uDE00");
        assertEquals(first.getString(R.string.cannot_include_expressions), click(first, R.id.next_button));
        // With the nickname now plain, a real name holding this character gets the character-set
        // message instead, so the two checks are told apart by which field is bad.
        type(first, R.id.name_edit, "Wang\u2600");
        type(first, R.id.nick_edit, "Fangfang");
        assertEquals(first.getString(R.string.only_cn_en_num_symbol), click(first, R.id.next_button));
        // peek leaves the queue as it is; null means none of the four refusals started another
        // screen.
        assertNull(shadowOf(first).peekNextStartedActivity());

        // This account already has both names, so the setup screen goes straight on to
        // MainTabActivity and finishes itself.
        Host.signIn("liming@example.com", "Abc123");
        FirstSetUserInfoActivity done = Robolectric.buildActivity(FirstSetUserInfoActivity.class).setup().get();
        next(done, MainTabActivity.class);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aNewAccountWithARegionIsSetUpUntilItHasBothNames() {
        // The JSON is left open so each case can append fields and close it; with a region set,
        // the user stays incomplete until nickname and name are both present.
        String created = "{\"gmt_create\":\"2026-12-01 10:00:00\",\"gmt_modify\":\"2026-12-01 10:00:00\",\"region\":{\"id\":1}";
        assertTrue(AccountUtils.isIncompleteUser(new Gson().fromJson(created + "}", UserBean.class)));
        assertTrue(AccountUtils.isIncompleteUser(new Gson().fromJson(created + ",\"nickname\":\"Fang\"}", UserBean.class)));
        assertFalse(AccountUtils.isIncompleteUser(new Gson().fromJson(created + ",\"nickname\":\"Fang\",\"name\":\"Wang Fang\"}", UserBean.class)));
    }

    @Test
    public void nameEditsRefuseBadLengthsAndEmojiAndSendNothing() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        ChangeNickNameActivity nickname = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        // A lone space gets nickname_empty, so whitespace-only input counts as empty.
        type(nickname, R.id.et_nickname, " ");
        assertEquals(nickname.getString(R.string.nickname_empty), click(nickname, R.id.btn_save));
        type(nickname, R.id.et_nickname, "L");
        assertEquals(nickname.getString(R.string.nickname_length_invalid), click(nickname, R.id.btn_save));
        // One letter is too short, and "Li Ming Xiao1" at 13 characters is too long; both get the
        // same length message.
        type(nickname, R.id.et_nickname, "Li Ming Xiao1");
        assertEquals(nickname.getString(R.string.nickname_length_invalid), click(nickname, R.id.btn_save));
        type(nickname, R.id.et_nickname, "Li\uD83D\uDE00");
        // The emoji warning row shows as soon as the text changes, before any tap.
        assertEquals(View.VISIBLE, nickname.findViewById(R.id.layout_nickname_invalid).getVisibility());
        assertEquals(nickname.getString(R.string.text_contains_emoji), click(nickname, R.id.btn_save));

        ChangeRealNameActivity realName = Robolectric.buildActivity(ChangeRealNameActivity.class).setup().get();
        type(realName, R.id.et_real_name, "");
        assertEquals(realName.getString(R.string.real_name_empty), click(realName, R.id.btn_save));
        // Four "Li Ming" with spaces between make 31 characters, and the trailing 1 makes 32,
        // which is refused as too long.
        type(realName, R.id.et_real_name, "Li Ming Li Ming Li Ming Li Ming1");
        assertEquals(realName.getString(R.string.real_name_too_long), click(realName, R.id.btn_save));

        // nothing reached the server
        UserSession.getInstance().setUserBeanJson("");
        // With the cached JSON cleared, the saved user read after the info screen's loading ends
        // comes from that load, so both names still being Li Ming shows none of the edits were
        // stored.
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        Host.waitUntil(() -> !info.isLoadingShowing());
        assertEquals("Li Ming", UserSession.getSavedUser().getNickname());
        assertEquals("Li Ming", UserSession.getSavedUser().getName());
    }

    @Test
    public void wrongOldPasswordShowsItsErrorAndKeepsTheSession() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The old password is right here, so these refusals come before it matters: abcdef fails
        // the format, then Def456 against Def457 fails the match.
        type(change, R.id.et_old_pwd, "Abc123");
        type(change, R.id.et_new_pwd, "abcdef");
        assertEquals(change.getString(R.string.pwd_format_invalid), click(change, R.id.btn_confirm));
        type(change, R.id.et_new_pwd, "Def456");
        type(change, R.id.et_confirm_pwd, "Def457");
        assertEquals(change.getString(R.string.pwd_not_match), click(change, R.id.btn_confirm));

        type(change, R.id.et_old_pwd, "Wrong1");
        type(change, R.id.et_confirm_pwd, "Def456");
        // Now only the old password is wrong; this message is compared as a literal, not as a
        // string resource.
        assertEquals("旧密码错误", click(change, R.id.btn_confirm));
        assertEquals(View.VISIBLE, change.findViewById(R.id.layout_old_pwd_error).getVisibility());
        // A wrong old password keeps the user signed in and starts no screen.
        assertTrue(UserSession.isLoggedIn());
        assertNull(shadowOf(change).peekNextStartedActivity());
        // Typing into the old field again hides the error row, leaving it INVISIBLE rather than
        // GONE.
        type(change, R.id.et_old_pwd, "A");
        assertEquals(View.INVISIBLE, change.findViewById(R.id.layout_old_pwd_error).getVisibility());
    }

    @Test
    public void bindingRefusesTakenAccountsAndBindsAnEmailAfterItsCode() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        BindPhoneActivity phone = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(phone, R.id.et_phone, "13800138000");
        // This number is refused as already registered, and codeFor being null for its key shows
        // no code was issued for it.
        assertEquals(phone.getString(R.string.phone_already_registered), click(phone, R.id.btn_next));
        assertNull(backend.server().codeFor("86-13800138000"));

        BindEmailActivity email = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        LngEditText input = email.findViewById(R.id.et_email);
        // The bind-email field starts filled with the signed-in address.
        assertEquals("liming@example.com", input.getText());
        input.getEditText().setText("new@example.com");
        // An address held by another account is refused; a free one passes, with click giving
        // null.
        assertEquals(email.getString(R.string.account_already_bound), click(email, R.id.btn_submit));
        input.getEditText().setText("li.ming@example.com");
        assertNull(click(email, R.id.btn_submit));
        // next returns the intent that started the code screen, and the screen is built from that
        // intent.
        BindCodeCheckActivity check = Robolectric.buildActivity(BindCodeCheckActivity.class,
                next(email, BindCodeCheckActivity.class)).setup().get();
        // The typed code is the one the backend issued for the new address.
        type(check, R.id.et_code, backend.server().codeFor("li.ming@example.com"));
        assertNull(click(check, R.id.tv_error));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(check, LoginActivity.class)).setup().get();
        assertNull(Screens.signIn(login, "li.ming@example.com", "Abc123"));
        assertEquals(10001L, (long) UserSession.getInstance().getUserId());
    }

    @Test
    public void theMainOrganizationOffersNoLeave() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        OrganizationListActivity orgs = Robolectric.buildActivity(OrganizationListActivity.class).setup().get();
        RecyclerView joined = orgs.findViewById(R.id.joinedOrganizationList);
        // Waits for both joined organizations; reset then clears earlier dialogs, so
        // getLatestDialog is null unless a long-click shows one.
        Host.waitUntil(() -> !orgs.isLoadingShowing() && joined.getAdapter().getItemCount() == 2);
        ShadowDialog.reset();
        // A long-click on the first row shows no dialog, while the second row offers one.
        Screens.row(joined, 0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        Screens.row(joined, 1).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
