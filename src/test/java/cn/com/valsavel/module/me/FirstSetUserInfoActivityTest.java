/*
 * Walks a new user through both profile steps. The first screen takes the names and sex and starts
 * the second, which is built from that intent; the second takes the birthday, fills in a region
 * and saves. Saving must start the main tabs, and the stored user must then hold every value
 * entered.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.click;
import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new user sets up the profile in two steps and lands on the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class FirstSetUserInfoActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("new@example.com", "Abc123");

    @Test
    public void namesSexBirthdayAndRegionAreSavedThenMainTabsOpen() throws Exception {
        FirstSetUserInfoActivity first = Robolectric.buildActivity(FirstSetUserInfoActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.name_edit)).setText("Wang Fang");
        ((EditText) first.findViewById(R.id.nick_edit)).setText("Fangfang");
        Host.tap(first.findViewById(R.id.female_layout));
        Host.tap(first.findViewById(R.id.next_button));
        // next returns the intent the first screen started, so the second screen gets whatever the
        // first passes on.
        Intent toSecond = next(first, SecondSetUserInfoActivity.class);

        SecondSetUserInfoActivity second = Robolectric.buildActivity(SecondSetUserInfoActivity.class, toSecond).setup().get();
        // without a region of its own the user gets the one of the device's country
        Host.waitUntil(() -> text(second, R.id.et_region).equals("United States"));
        Host.tap(second.findViewById(R.id.et_birthday));
        // Idling lets the date dialog show before it is fetched.
        ShadowLooper.idleMainLooper();
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        // Months count from 0, so 2 is March, and the field shows 2010-3-5 with no zero padding.
        picker.updateDate(2010, 2, 5);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals("2010-3-5", text(second, R.id.et_birthday));
        assertNull(click(second, R.id.btn_save));

        next(second, MainTabActivity.class);
        UserBean saved = UserSession.getSavedUser();
        assertEquals("Wang Fang", saved.getName());
        assertEquals("Fangfang", saved.getNickname());
        assertEquals("WOMAN", saved.getSex());
        assertEquals("US", saved.getRegion().getIso2());
        // The stored birthday is parsed as GMT time and formatted in local time, so only the date
        // is compared.
        assertEquals("2010-03-05", cn.com.valsavel.util.TimeUtils.formatLocal(
                cn.com.valsavel.util.TimeUtils.parseGmtTime(saved.getBirthday()), "yyyy-MM-dd"));
    }
}
