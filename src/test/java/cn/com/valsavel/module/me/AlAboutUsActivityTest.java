package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.network.NetUrls;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J35: about us, the update check and the upgrade dialog (the server's latest version is 1.0.0, number 1). */
@RunWith(RobolectricTestRunner.class)
public class AlAboutUsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn("liming@example.com", "Abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Installs the app with this version number. */
    private static void installedVersion(int versionCode) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = versionCode;
    }

    private static AlAboutUsActivity openAbout() throws Exception {
        AlAboutUsActivity about = Robolectric.buildActivity(AlAboutUsActivity.class).setup().get();
        View tip = about.findViewById(R.id.tv_latest_version);
        View upgrade = about.findViewById(R.id.btn_upgrade);
        Host.waitUntil(() -> tip.getVisibility() == View.VISIBLE || upgrade.getVisibility() == View.VISIBLE);
        return about;
    }

    @Test
    public void anOlderVersionOffersTheUpgradeWhichCanBeIgnoredOrOpened() throws Exception {
        installedVersion(0);
        AlAboutUsActivity about = openAbout();
        assertEquals(View.GONE, about.findViewById(R.id.tv_latest_version).getVisibility());

        about.findViewById(R.id.btn_upgrade).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.0.0", ((TextView) dialog.findViewById(R.id.upgrade_version_name)).getText().toString());
        dialog.findViewById(R.id.upgrade_ignore).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppSettings.getInstance().getUpdateIgnoreVersion());

        // "update" opens the download page in the browser (no app market in this build)
        about.findViewById(R.id.btn_upgrade).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.upgrade_update).performClick();
        assertFalse(again.isShowing());
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(NetUrls.privacyLabel, browser.getDataString());
    }

    @Test
    public void theLatestVersionOffersNoUpgrade() throws Exception {
        installedVersion(1);
        AlAboutUsActivity about = openAbout();
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_latest_version).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.btn_upgrade).getVisibility());
        about.findViewById(R.id.btn_upgrade).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() throws Exception {
        AlAboutUsActivity about = openAbout();
        about.findViewById(R.id.tv_user_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(PhoneUserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(NetUrls.getFallbackUrl(), agreement.getStringExtra("extra_url"));
        about.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(NetUrls.getBaseUrl(), shadowOf(about).getNextStartedActivity().getStringExtra("extra_url"));
    }
}
