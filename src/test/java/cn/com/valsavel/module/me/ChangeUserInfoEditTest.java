/*
 * Drives the profile screen and the screens it opens through the signed-in backend rule. Each edit
 * screen is built from the intent its parent started, filled in and saved, and then the parent is
 * checked for the new value. The locally stored copy is then emptied so the values must come back
 * from the server, which proves the server holds them. The avatar test runs with native graphics
 * so that loaded pictures have real pixels to read.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.Screens;
import cn.com.valsavel.module.main.ChangeAvatarActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.main.ui.SettingRowItem;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile screen shows the user, and its real name, sex, birthday, avatar and nickname edits are saved. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoEditTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    /**
     * The cast fails if the id names a view that is not a settings row.
     */
    private static String summary(ChangeUserInfoActivity info, int rowId) {
        return ((SettingRowItem) info.findViewById(rowId)).getSummaryText();
    }

    /** The colour in the middle of the picture the view shows, or 0 before a loaded picture shows. */
    private static int colour(ImageView view) {
        // A picture that has not loaded yet has no bitmap drawable; returning 0 lets a wait keep
        // trying instead of failing on the cast.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 600 by 400 picture this reads the pixel at (300, 200).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenPresetShowsOnThePreviewTheProfileAndTheMeTab() throws Exception {
        // visible() attaches the tabs to a window so the Me tab can be tapped, and the tabs stay
        // open so their avatar can be checked after the change.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(tabs.findViewById(R.id.ll_main_tab_user));
        Host.tap(tabs.findViewById(R.id.userInfoRow));
        // next gives the intent the tabs started, so the profile screen is built as if launched
        // from the Me tab.
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                next(tabs, ChangeUserInfoActivity.class)).setup().get();
        Host.tap(info.findViewById(R.id.avatar_view));
        ChangeAvatarActivity avatar = Robolectric.buildActivity(ChangeAvatarActivity.class,
                next(info, ChangeAvatarActivity.class)).setup().get();
        // the fifth preset, the red one (its picture a light red)
        Host.tap(Screens.row((RecyclerView) avatar.findViewById(R.id.rv_avatar), 4).findViewById(R.id.iv_avatar));
        int red = 0xFFEC9A9C;
        // The preview is awaited rather than asserted, because its colour only matches once the
        // picture shows.
        Host.waitUntil(() -> colour(avatar.findViewById(R.id.iv_avatar)) == red);
        // click gives null when the confirm goes through, whereas the copy row below gives back
        // its copied message.
        assertNull(click(avatar, R.id.btn_confirm));
        // Both the profile screen and the Me tab, which is still open, must show the new picture,
        // so the change has to reach screens that are already displayed.
        Host.waitUntil(() -> colour(info.findViewById(R.id.avatar_view)) == red
                && colour(tabs.findViewById(R.id.avatarView)) == red);

        // the server keeps it: new tabs with no avatar saved here load it back from the server
        UserSession.getInstance().setAvatarUrl("");
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(again.findViewById(R.id.ll_main_tab_user));
        Host.waitUntil(() -> colour(again.findViewById(R.id.avatarView)) == red);
    }

    @Test
    public void editsAreSavedAndShownOnTheProfile() throws Exception {
        // The profile is filled from the backend's signed-in user, and its id, phone, email and
        // region are checked before any edit.
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        assertEquals("ID:liming", text(info, R.id.id_view));
        assertEquals("86-13800138000", summary(info, R.id.phone_row));
        assertEquals("liming@example.com", summary(info, R.id.email_row));
        assertEquals("China", summary(info, R.id.region_row));
        // Copying the id answers with the copied message and puts the bare id on the clipboard,
        // without the ID: prefix the screen shows.
        assertEquals(info.getString(R.string.copied), click(info, R.id.copy_id_row));
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("liming", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Host.tap(info.findViewById(R.id.real_name_row));
        ChangeRealNameActivity realName = Robolectric.buildActivity(ChangeRealNameActivity.class,
                next(info, ChangeRealNameActivity.class)).setup().get();
        assertEquals("Li Ming", text(realName, R.id.et_real_name));
        ((EditText) realName.findViewById(R.id.et_real_name)).setText("Li Xiaoming");
        assertNull(click(realName, R.id.btn_save));
        // Saving finishes the edit screen, and the profile row already shows the new name without
        // being reopened.
        assertTrue(realName.isFinishing());
        assertEquals("Li Xiaoming", summary(info, R.id.real_name_row));

        Host.tap(info.findViewById(R.id.sex_row));
        Dialog sexes = ShadowDialog.getLatestDialog();
        // Position 1 in the sex dialog's list is the entry whose summary, awaited next, is the
        // woman string.
        Host.tap(Screens.row(sexes.findViewById(R.id.recyclerView), 1));
        Host.waitUntil(() -> summary(info, R.id.sex_row).equals(info.getString(R.string.woman)));

        Host.tap(info.findViewById(R.id.birthday_row));
        // Idling the main looper lets the birthday dialog show before it is fetched as the latest
        // dialog.
        ShadowLooper.idleMainLooper();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(2009, 6, 20);
        Host.tap(dates.findViewById(R.id.btn_confirm));
        // DatePicker months count from 0, so month 6 is July and the row shows 2009-07-20.
        Host.waitUntil(() -> summary(info, R.id.birthday_row).equals("2009-07-20"));

        Host.tap(info.findViewById(R.id.avatar_view));
        ChangeAvatarActivity avatar = Robolectric.buildActivity(ChangeAvatarActivity.class,
                next(info, ChangeAvatarActivity.class)).setup().get();
        // The second preset, at position 1, is picked; the address asserted below is the one the
        // session keeps for it.
        Host.tap(Screens.row((RecyclerView) avatar.findViewById(R.id.rv_avatar), 1).findViewById(R.id.iv_avatar));
        assertNull(click(avatar, R.id.btn_confirm));
        assertTrue(avatar.isFinishing());
        assertEquals("http://127.0.0.1:8080/static/images/head2.png", UserSession.getInstance().getAvatarUrl());

        // the nickname is edited from the Me tab, which shows the new one at once
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Host.tap(tabs.findViewById(R.id.nickNameRow));
        ChangeNickNameActivity nickname = Robolectric.buildActivity(ChangeNickNameActivity.class,
                next(tabs, ChangeNickNameActivity.class)).setup().get();
        assertEquals("Li Ming", text(nickname, R.id.et_nickname));
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("Xiao Li");
        Host.tap(nickname.findViewById(R.id.btn_save));
        // The finish is awaited rather than asserted, and once the screen finishes, the Me tab
        // already shows the new nickname.
        Host.waitUntil(nickname::isFinishing);
        assertEquals("Xiao Li", text(tabs, R.id.userNameView));

        // what was saved is what the server now holds
        UserSession.getInstance().setUserBeanJson("");
        // The stored user JSON has just been emptied, so this screen must load the user again; the
        // wait on the real name covers that load before the other rows are read.
        ChangeUserInfoActivity reopened = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        Host.waitUntil(() -> summary(reopened, R.id.real_name_row).equals("Li Xiaoming"));
        assertEquals(info.getString(R.string.woman), summary(reopened, R.id.sex_row));
        assertEquals("2009-07-20", summary(reopened, R.id.birthday_row));
        // The saved user reflects that reload, so the nickname edited on the Me tab is also the
        // server's.
        assertEquals("Xiao Li", UserSession.getSavedUser().getNickname());
    }
}
