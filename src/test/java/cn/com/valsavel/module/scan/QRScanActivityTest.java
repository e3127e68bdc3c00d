/*
 * Runs the scan flow without a camera: image draws a QR code, or a blank square, into a PNG in the
 * cache folder; scanFromAlbum opens the scanner from the home screen, taps the album entry and
 * feeds the file back through the picture selector's static result listener; and openResult builds
 * the result screen from whatever the scanner started. The tests check the URL the result's
 * WebView loads, whether its JavaScript bridge is attached, how its WebViewClient routes links,
 * and that plain text or an image with no code is refused.
 */
package cn.com.valsavel.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.MainTabActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelnevo.common.AppResources;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Scan a QR code. The host has no camera, so the code is decoded from an image picked in the
 * album, and the result screen acts on its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScanActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        // An organization id is set in the session before any screen is built, and camera
        // permission is granted so the scanner's permission check passes.
        UserSession.setOrganizationId("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A PNG file of the text as a QR code, or of a blank square when the text is null. */
    private static String image(String name, String text) throws Exception {
        // The image and the matrix are both 300 by 300, so each pixel takes one matrix bit: set
        // bits are black, clear bits white.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A new BitMatrix(300) has no bits set, so null text gives an all-white image with no code
        // in it.
        BitMatrix matrix = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The PNG is written under the app's cache folder and returned as a path, the form a
        // picked album item carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Opens the scanner from its entry on the home screen, then picks the image in the album. */
    private static QRScanActivity scanFromAlbum(String path) throws Exception {
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(home.findViewById(R.id.scan));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), intent.getComponent().getClassName());
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, intent).setup().visible().get();
        // the album ignores a second opening within 800 ms of the last
        Thread.sleep(800);
        Host.tap(scan.findViewById(R.id.album_layout));
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(),
                shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        LocalMedia picked = new LocalMedia();
        picked.setPath(path);
        picked.setMimeType("image/png");
        // The selector's static listener is called directly with one PNG, as if the user had
        // picked it in the album.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        return scan;
    }

    private static QRScanResultH5Activity openResult(QRScanActivity scan) throws Exception {
        // Polls until the scanner queues a started screen; by then the scanner must be finishing
        // itself.
        Host.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertTrue(scan.isFinishing());
        Intent result = shadowOf(scan).getNextStartedActivity();
        return Robolectric.buildActivity(QRScanResultH5Activity.class, result).setup().get();
    }

    @Test
    public void anAppCodeFromTheAlbumOpensItsPageForTheSignedInUser() throws Exception {
        String page = "http://127.0.0.1:8080/activity/spring.html";
        // An app code is JSON whose data field holds the page URL.
        QRScanActivity scan = scanFromAlbum(image("app-code.png", "{\"data\":\"" + page + "\"}"));
        QRScanResultH5Activity result = openResult(scan);
        ShadowWebView web = shadowOf((android.webkit.WebView) result.findViewById(R.id.web_view));
        // For a page on the backend's host, the result appends userId, language, appType and the
        // session token in that order.
        assertEquals(page + "?userId=10001&language=en&appType=1&token=" + UserSession.getInstance().getTokenId(),
                web.getLastLoadedUrl());
        // A bridge named android is attached for that page.
        assertNotNull(web.getJavascriptInterface("android"));
        // the page's link to another server opens in the browser, away from the bridge
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "http://www.example.org/"));
        assertEquals("http://www.example.org/", shadowOf(result).getNextStartedActivity().getDataString());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, "http://127.0.0.1:8080/activity/next.html"));

        // a page on another server gets neither the user's id, the token nor the bridge
        String other = "http://www.example.org/activity/spring.html";
        // Each scan builds a fresh home screen and scanner, so nothing from the first scan carries
        // over.
        QRScanResultH5Activity otherResult = openResult(scanFromAlbum(image("other-code.png", "{\"data\":\"" + other + "\"}")));
        ShadowWebView otherWeb = shadowOf((android.webkit.WebView) otherResult.findViewById(R.id.web_view));
        assertEquals(other, otherWeb.getLastLoadedUrl());
        assertNull(otherWeb.getJavascriptInterface("android"));
    }

    @Test
    public void aPlainLinkOpensAsItIsAndOtherTextIsRefused() throws Exception {
        String link = "http://127.0.0.1:8080/news?id=3";
        // A plain URL, not JSON, is loaded exactly as scanned, with nothing appended.
        QRScanResultH5Activity linkResult = openResult(scanFromAlbum(image("link.png", link)));
        assertEquals(link, shadowOf((android.webkit.WebView) linkResult.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Text that is neither JSON nor a link loads nothing and shows a dialog, and its confirm
        // button closes the result screen.
        QRScanResultH5Activity textResult = openResult(scanFromAlbum(image("text.png", "hello")));
        assertNull(shadowOf((android.webkit.WebView) textResult.findViewById(R.id.web_view)).getLastLoadedUrl());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        Host.tap(refusal.findViewById(AppResources.Ids.confirm));
        assertTrue(textResult.isFinishing());
    }

    @Test
    public void anImageWithoutACodeKeepsTheScannerOpen() throws Exception {
        // The blank image decodes to nothing: a toast with scan_no_result appears, and the scanner
        // neither finishes nor starts another screen.
        QRScanActivity scan = scanFromAlbum(image("blank.png", null));
        Host.waitUntil(() -> scan.getString(R.string.scan_no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
