package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.main.ui.SettingRowItem;
import cn.com.valsavel.util.LanguageHelper;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The language picked on the Me tab is the language of the restarted tabs and of the screens opened from them. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    /**
     * What check reads: the organization line and the profile's sex (Me tab, profile), the language dialog's title,
     * the Me tab's change-password row title and the Me tab's label.
     */
    private static final int[] IDS = {R.string.personal, R.string.man, R.string.languages,
            R.string.account_change_pwd_title, R.string.layout_me};

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @After
    public void tearDown() {
        Locale.setDefault(Locale.ENGLISH);
    }

    /** The main tabs started by this intent, on the Me tab. */
    private static MainTabActivity meTab(Intent intent) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().visible().get();
        Host.tap(main.findViewById(R.id.ll_main_tab_user));
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The texts of IDS in that locale's resources, read before any switch changes the app's configuration. */
    private static String[] texts(Locale locale) {
        Configuration conf = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        conf.setLocale(locale);
        Context context = RuntimeEnvironment.getApplication().createConfigurationContext(conf);
        String[] texts = new String[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            texts[i] = context.getString(IDS[i]);
        }
        return texts;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the Me tab and the profile screen it opens against the texts, then opens the language dialog
     * (its title in the language too) and picks the language at position next; returns the restarted tabs.
     */
    private static MainTabActivity check(MainTabActivity main, String[] texts, String name, int next) {
        assertEquals(name, ((SettingRowItem) main.findViewById(R.id.languageRow)).getSummaryText());
        assertEquals(texts[0], shown(main, R.id.organizationView));
        TextView rowTitle = main.findViewById(R.id.changePwdRow).findViewById(R.id.setting_row_title);
        assertEquals(texts[3], rowTitle.getText().toString());
        ViewGroup userTab = main.findViewById(R.id.ll_main_tab_user);
        assertEquals(texts[4], ((TextView) userTab.getChildAt(1)).getText().toString());

        Host.tap(main.findViewById(R.id.userInfoRow));
        Intent profile = shadowOf(main).getNextStartedActivity();
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class, profile).setup().get();
        assertEquals(texts[1], ((SettingRowItem) info.findViewById(R.id.sex_row)).getSummaryText());
        info.finish();

        Host.tap(main.findViewById(R.id.languageRow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(texts[2], ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        RecyclerView languages = dialog.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        Host.tap(languages.findViewHolderForAdapterPosition(next).itemView);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        return meTab(restart);
    }

    @Test
    public void chineseThenJapaneseThenEnglish() {
        String[] english = texts(Locale.ENGLISH);
        String[] chinese = texts(Locale.SIMPLIFIED_CHINESE);
        String[] japanese = texts(Locale.JAPAN);
        for (int i = 0; i < IDS.length; i++) {
            assertNotEquals(english[i], chinese[i]);
            assertNotEquals(english[i], japanese[i]);
        }
        MainTabActivity main = meTab(null);
        main = check(main, english, "English", 1);
        main = check(main, chinese, "简体中文", 2);
        main = check(main, japanese, "日本語", 0);
        assertEquals(3, LanguageHelper.getCurrentLanguageType());
        check(main, english, "English", 0);
    }
}
