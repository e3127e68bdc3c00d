/*
 * Opens the agreement and privacy pages from two screens, against a backend server started by the
 * rule with no user given. page builds the page screen from the intent the source screen started.
 * loaded fetches the address its web view was last told to load, so each check covers both the
 * address and what the server serves there. The session is cleared before each test.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The links of About us and of the sign-in screen open the user agreement and the privacy policy pages. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUserAgreementActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        // No user is stored when a test starts, whatever an earlier test left in the session.
        UserSession.clearUser();
    }

    /** Opens the page screen that the activity asked for. */
    private static PhoneUserAgreementActivity page(Activity from) {
        Intent page = next(from, PhoneUserAgreementActivity.class);
        return Robolectric.buildActivity(PhoneUserAgreementActivity.class, page).setup().get();
    }

    /** The address the page screen loads, and the page the server there answers with. */
    private static String[] loaded(PhoneUserAgreementActivity screen) throws IOException {
        // Robolectric's web view renders nothing and its shadow only records the last URL, which
        // is why the page is then fetched over HTTP.
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The status is checked first because getInputStream would throw on an error status.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Index 0 holds the address and index 1 the page body.
            return new String[]{url, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    @Test
    public void aboutUsLinksOpenTheAgreementAndPrivacyPagesFromTheServer() throws Exception {
        AlAboutUsActivity about = Robolectric.buildActivity(AlAboutUsActivity.class).setup().visible().get();

        Host.tap(about.findViewById(R.id.tv_user_agreement));
        PhoneUserAgreementActivity agreement = page(about);
        assertEquals("User Agreement", text(agreement, R.id.web_title));
        String[] shown = loaded(agreement);
        assertEquals("http://127.0.0.1:8080/static/notice/NoticeEN.html", shown[0]);
        // Only the page heading is checked, not the rest of its markup.
        assertTrue(shown[1].contains("<h1>User Agreement</h1>"));

        Host.tap(about.findViewById(R.id.tv_privacy_policy));
        PhoneUserAgreementActivity privacy = page(about);
        assertEquals("Privacy Policy", text(privacy, R.id.web_title));
        shown = loaded(privacy);
        assertEquals("http://127.0.0.1:8080/static/private_notice/en.html", shown[0]);
        assertTrue(shown[1].contains("<h1>Privacy Policy</h1>"));

        Host.tap(privacy.findViewById(R.id.web_back));
        // The back button finishes the page screen.
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void signInLinksOpenTheSamePages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        TextView line = login.findViewById(R.id.agreement_text);
        // isShown also requires every parent to be visible, so the line must really be on screen.
        assertTrue(line.isShown());
        Spanned text = (Spanned) line.getText();
        // The links are used in the order getSpans returns them; the addresses below show the
        // first opens the agreement and the second the privacy policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        // Calling onClick directly fires the link as a tap on it would.
        links[0].onClick(line);
        assertEquals("http://127.0.0.1:8080/static/notice/NoticeEN.html", loaded(page(login))[0]);
        links[1].onClick(line);
        assertEquals("http://127.0.0.1:8080/static/private_notice/en.html", loaded(page(login))[0]);
    }
}
