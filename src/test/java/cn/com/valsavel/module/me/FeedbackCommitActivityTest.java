/*
 * Checks the feedback screen against a backend server that is started before each test and stopped
 * after it, with the user signed in. A photo is added by tapping the grid's add cell and handing a
 * picked file straight to the album's result listener. Submitting sets the text and taps send.
 * Each test then checks the toast and whether the screen finishes, and the upload test also
 * fetches the stored file back from the server to compare its bytes.
 */
package cn.com.valsavel.module.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.com.valsavel.network.retrofit.ErrorCode;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Send feedback, with photos uploaded to the upload service first. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackCommitActivityTest {

    /**
     * A test that stops the server replaces this field with a new instance, so tearDown always
     * stops the current one.
     */
    private BackendServer backend;
    private FeedbackCommitActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn("liming@example.com", "Abc123");
        // visible() attaches the screen to a window so the photo grid lays out rows that can be
        // tapped.
        activity = Robolectric.buildActivity(FeedbackCommitActivity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the add button of the photo grid and picks the file in the album. */
    private void addPhoto(File photo) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.photo_picker);
        // Idling lays out the grid so that its last view holder exists before it is looked up.
        ShadowLooper.idleMainLooper();
        // the album ignores a second opening within 800 ms of the last
        Thread.sleep(800);
        // The add cell is the grid's last item, so its position is the item count minus one.
        Host.tap(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        // Calling the listener hands the picked file to the screen as the album's result, without
        // any album screen being shown.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
    }

    private void submit(String text) {
        ((EditText) activity.findViewById(R.id.content_edit)).setText(text);
        Host.tap(activity.findViewById(R.id.submit_view));
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole body; getInputStream throws on an error status, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** A photo in the album: a 600x400 PNG. */
    private static File photo() throws Exception {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                // Red grows with x and green with y, and blue stays 0. For example, (599, 399)
                // gives red 599*255/600 = 254 and green 399*255/400 = 254.
                image.setRGB(x, y, (x * 255 / 600) << 16 | (y * 255 / 400) << 8);
            }
        }
        // The file is written into the app's cache directory so the screen can read it from the
        // picked path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        ImageIO.write(image, "png", photo);
        return photo;
    }

    @Test
    public void feedbackWithAPhotoUploadsThePhotoThenSendsTheFeedback() throws Exception {
        File photo = photo();
        addPhoto(photo);
        submit("The lesson video stops after a minute.");
        Host.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.submit_suc), ShadowToast.getTextOfLatestToast());
        // the upload service serves back the photo as the app sent it: compressed to images/shot.jpg
        // where external storage is mounted, else as picked
        File compressed = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "images/shot.jpg");
        // Which file was sent depends on whether compression wrote its output into the external
        // cache directory.
        File sent = compressed.exists() ? compressed : photo;
        // The upload path ends in the sent file's name, and the bytes served there must equal that
        // file's bytes.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), get("http://127.0.0.1:8080/upload/files/1/" + sent.getName()));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTextAloneIsSentWithoutAnUpload() throws Exception {
        submit("   ");
        // Blank text is refused before any request: no loading shows and the screen stays open, so
        // the second submit below runs on the same screen.
        assertEquals(activity.getString(R.string.suggest_edit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLoadingShowing());
        assertFalse(activity.isFinishing());

        submit("Please add more listening exercises.");
        Host.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.submit_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadSendsNothing() throws Exception {
        addPhoto(photo());
        backend.stop();
        submit("The lesson video stops after a minute.");
        // The server was stopped before sending, so the upload fails with a connection error and
        // the feedback is never sent; the wait ends once loading hides.
        Host.waitUntil(() -> !activity.isLoadingShowing());
        assertEquals(ErrorCode.SERVER_CONNECT_ERROR.getMessage(), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A fresh server is started so that tearDown has a running one to stop.
        backend = Host.startBackend();
    }
}
