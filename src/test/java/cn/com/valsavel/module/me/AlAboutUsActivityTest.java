/*
 * Robolectric tests of the about screen, run against a backend whose latest version is number 1,
 * "1.0.0". The screen compares the installed version code with the server's. It shows either the
 * latest-version text or the upgrade button, and `openAbout` waits until one of them is visible.
 * `installedVersion` changes the package info before the activity is built. In the upgrade dialog,
 * ignoring stores the server's version number, and updating opens a browser intent whose page is
 * then fetched over HTTP. The agreement links start `PhoneUserAgreementActivity` with an
 * `extra_url` extra.
 */
package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.network.NetUrls;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** About us, the update check and the upgrade dialog (the server's latest version is 1.0.0, number 1). */
@RunWith(RobolectricTestRunner.class)
public class AlAboutUsActivityTest {

    /**
     * The rule must be public for JUnit to apply it.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    /** Installs the app with this version number. */
    private static void installedVersion(int versionCode) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Edits the package info that Robolectric hands out, so the screen reads this version
        // code; it must run before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = versionCode;
    }

    private static AlAboutUsActivity openAbout() throws Exception {
        AlAboutUsActivity about = Robolectric.buildActivity(AlAboutUsActivity.class).setup().get();
        View tip = about.findViewById(R.id.tv_latest_version);
        View upgrade = about.findViewById(R.id.btn_upgrade);
        // The version check is asynchronous, so the test waits until either result is on screen.
        Host.waitUntil(() -> tip.getVisibility() == View.VISIBLE || upgrade.getVisibility() == View.VISIBLE);
        return about;
    }

    @Test
    public void anOlderVersionOffersTheUpgradeWhichCanBeIgnoredOrOpened() throws Exception {
        // Version code 0 is older than the server's 1, so the upgrade is offered.
        installedVersion(0);
        AlAboutUsActivity about = openAbout();
        assertEquals(View.GONE, about.findViewById(R.id.tv_latest_version).getVisibility());

        Host.tap(about.findViewById(R.id.btn_upgrade));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.0.0", ((TextView) dialog.findViewById(R.id.upgrade_version_name)).getText().toString());
        Host.tap(dialog.findViewById(R.id.upgrade_ignore));
        assertFalse(dialog.isShowing());
        // Ignoring stores the offered version number, 1.
        assertEquals(1, AppSettings.getInstance().getUpdateIgnoreVersion());

        // "update" opens the download page in the browser (no app market in this build)
        Host.tap(about.findViewById(R.id.btn_upgrade));
        Dialog again = ShadowDialog.getLatestDialog();
        Host.tap(again.findViewById(R.id.upgrade_update));
        assertFalse(again.isShowing());
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(NetUrls.privacyLabel, browser.getDataString());
        // where the server offers the latest version
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("1.0.0"));
        }
    }

    @Test
    public void theInstalledVersionIsTheLatestAndOffersNoUpgrade() throws Exception {
        // With no `installedVersion` call, the asserts expect the package's own version to equal
        // the server's latest.
        AlAboutUsActivity about = openAbout();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        TextView latest = about.findViewById(R.id.tv_latest_version);
        assertEquals(View.VISIBLE, latest.getVisibility());
        assertEquals(about.getString(R.string.about_latest_version), latest.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.btn_upgrade).getVisibility());
        // No upgrade dialog may be shown; `getLatestDialog` may return null when none was ever
        // created.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() throws Exception {
        AlAboutUsActivity about = openAbout();
        Host.tap(about.findViewById(R.id.tv_user_agreement));
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(PhoneUserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The page address is passed in the "extra_url" extra; the privacy link below uses the
        // same key.
        assertEquals(NetUrls.getNoticeUrl(), agreement.getStringExtra("extra_url"));
        Host.tap(about.findViewById(R.id.tv_privacy_policy));
        assertEquals(NetUrls.getPrivacyUrl(), shadowOf(about).getNextStartedActivity().getStringExtra("extra_url"));
    }
}
