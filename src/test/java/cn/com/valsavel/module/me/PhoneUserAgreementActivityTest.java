package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.next;
import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the sign-in screen's links open the user agreement and the privacy policy in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUserAgreementActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserSession.clearUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the link at the index in the agreement line and opens the page it asks for. */
    private static PhoneUserAgreementActivity openLink(LoginActivity login, int index) {
        TextView line = login.findViewById(R.id.agreement_text);
        Spanned text = (Spanned) line.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[index].onClick(line);
        Intent page = next(login, PhoneUserAgreementActivity.class);
        return Robolectric.buildActivity(PhoneUserAgreementActivity.class, page).setup().get();
    }

    @Test
    public void agreementAndPrivacyPagesOpenWithTheirTitleAndAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        PhoneUserAgreementActivity agreement = openLink(login, 0);
        assertEquals("User Agreement", text(agreement, R.id.web_title));
        WebView page = agreement.findViewById(R.id.web_view);
        assertEquals("http://notice.example/static/notice/NoticeEN.html", shadowOf(page).getLastLoadedUrl());

        PhoneUserAgreementActivity privacy = openLink(login, 1);
        assertEquals("Privacy Policy", text(privacy, R.id.web_title));
        page = privacy.findViewById(R.id.web_view);
        assertEquals("http://notice.example/static/private_notice/en.html", shadowOf(page).getLastLoadedUrl());

        privacy.findViewById(R.id.web_back).performClick();
        assertEquals(true, privacy.isFinishing());
    }
}
