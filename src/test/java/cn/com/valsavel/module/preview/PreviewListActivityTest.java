package cn.com.valsavel.module.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.preview.bean.PreviewResBean;
import cn.com.valsavel.module.video.ui.BaseVideoPlayerView;
import cn.com.valsavel.util.FileCacheUtils;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Pre-class materials, from the home screen's count to the viewer of each material. */
@RunWith(RobolectricTestRunner.class)
public class PreviewListActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        // the user lets the app store files
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The row at the position as the list shows it now, or null. */
    private static View rowNow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row at the position, once the list has scrolled to it and shows it. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Host.waitUntil(() -> rowNow(list, position) != null);
        return rowNow(list, position);
    }

    /** Whether the material in the row has its previewed mark. */
    private static boolean marked(RecyclerView grid, int position) {
        View row = rowNow(grid, position);
        return row != null && row.findViewById(R.id.preview_mark).getVisibility() == View.VISIBLE;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen the intent names, started with the intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The home screen, its count of lessons to preview loaded. */
    private MainTabActivity home() throws InterruptedException {
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        TextView count = home.findViewById(R.id.preview_count);
        Host.waitUntil(() -> count.getText().toString().equals("2"));
        return home;
    }

    /** The materials of the lesson in the row, opened from the list the home screen opens. */
    private PreviewResListActivity materials(MainTabActivity home, int lessonRow) throws Exception {
        Host.tap(home.findViewById(R.id.preview_layout));
        PreviewListActivity list = open(shadowOf(home).getNextStartedActivity());
        RecyclerView lessons = list.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> lessons.getAdapter().getItemCount() == 3);
        Host.tap(row(lessons, lessonRow));
        return open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void openingAMaterialShowsItAndMarksItPreviewed() throws Exception {
        MainTabActivity home = home();
        Host.tap(home.findViewById(R.id.preview_layout));
        PreviewListActivity list = open(shadowOf(home).getNextStartedActivity());
        RecyclerView lessons = list.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> lessons.getAdapter().getItemCount() == 3);
        // the newest lesson first; the expired one cannot be previewed any more
        assertEquals("Lesson 6: At the market", text(row(lessons, 0), R.id.lesson_name));
        assertEquals("Wang Fang", text(row(lessons, 0), R.id.teacher_name));
        assertEquals(list.getString(R.string.preview_button_active), text(row(lessons, 0), R.id.action_button));
        assertEquals("Lesson 5: My family", text(row(lessons, 2), R.id.lesson_name));
        assertEquals(list.getString(R.string.preview_button_inactive), text(row(lessons, 2), R.id.action_button));

        Host.tap(row(lessons, 0));
        Intent toMaterials = shadowOf(list).getNextStartedActivity();
        assertEquals(3001L, toMaterials.getLongExtra("course_id", -1));
        PreviewResListActivity materials = open(toMaterials);
        RecyclerView grid = materials.findViewById(R.id.recyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("New words", text(row(grid, 0), R.id.res_name));
        assertFalse(marked(grid, 0));

        Host.tap(row(grid, 0));
        Intent toPdf = shadowOf(materials).getNextStartedActivity();
        assertEquals(ResPdfActivity.class.getName(), toPdf.getComponent().getClassName());
        // the server has it as previewed: the material gets its mark
        Host.waitUntil(() -> marked(grid, 0));

        // the viewer downloads the PDF from the server and offers to share the copy
        ResPdfActivity pdf = open(toPdf);
        String url = ((PreviewResBean) toPdf.getSerializableExtra("res_bean")).getResPath();
        assertEquals("http://127.0.0.1:8080/study/files/lesson-words.pdf", url);
        Host.waitUntil(() -> FileCacheUtils.getCachedFilePath(url) != null);
        String file = new String(Files.readAllBytes(Paths.get(FileCacheUtils.getCachedFilePath(url))), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF-") && file.trim().endsWith("%%EOF"));
        assertEquals("New words", text(pdf.findViewById(R.id.title_bar), R.id.title_text));
        View share = ((ViewGroup) pdf.findViewById(R.id.action_container)).getChildAt(0);
        assertEquals(View.VISIBLE, share.getVisibility());
    }

    @Test
    public void everyKindOfMaterialOpensInItsViewerAndTheLessonCountsAsPreviewedOnceAllAreOpen() throws Exception {
        // the device's player knows the dialogue's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/study/files/market-dialogue.wav"),
                new ShadowMediaPlayer.MediaInfo(61000, 0));
        MainTabActivity home = home();
        PreviewResListActivity materials = materials(home, 0);
        RecyclerView grid = materials.findViewById(R.id.recyclerView);

        Host.tap(row(grid, 1));
        ResImageActivity image = open(shadowOf(materials).getNextStartedActivity());
        assertEquals("The market", text(image.findViewById(R.id.title_bar), R.id.title_text));

        Host.tap(row(grid, 2));
        ResAudioActivity audio = open(shadowOf(materials).getNextStartedActivity());
        assertEquals("Dialogue", text(audio.getWindow().getDecorView(), R.id.tv_name));
        TextView duration = audio.findViewById(R.id.tv_time_total);
        Host.waitUntil(() -> duration.getText().toString().equals("01:01"));
        // a lost network, told on the connectivity thread, brings up its message
        Dialog before = ShadowDialog.getLatestDialog();
        Thread lost = new Thread(() -> shadowOf(audio.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().forEach(callback -> callback.onLost(null)));
        lost.start();
        lost.join();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Host.tap(row(grid, 3));
        ResVideoActivity video = open(shadowOf(materials).getNextStartedActivity());
        BaseVideoPlayerView player = video.findViewById(R.id.video_player);
        // playing the served file tells its real length: two seconds
        Host.waitUntil(() -> player.getPlayItem().getTotalTime() == 2000);
        assertEquals("Warm-up video", player.getPlayItem().getTitle());

        Host.tap(row(grid, 4));
        ResH5Activity page = open(shadowOf(materials).getNextStartedActivity());
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:8080/study/files/market-reading.html", shadowOf(web).getLastLoadedUrl());

        // a Word file is downloaded, then handed to another app (under this host the file lies
        // where the first test of the run put PathManager's folders, which the FileProvider of a
        // later test does not cover, so only the download and the report are checked here)
        Host.tap(row(grid, 5));
        String notes = "http://127.0.0.1:8080/study/files/market-notes.doc";
        Host.waitUntil(() -> FileCacheUtils.getCachedFilePath(notes) != null);
        String copy = new String(Files.readAllBytes(Paths.get(FileCacheUtils.getCachedFilePath(notes))), StandardCharsets.ISO_8859_1);
        assertTrue(copy.startsWith("{\\rtf1"));
        Host.waitUntil(() -> marked(grid, 5));

        // the first material too: now all six are open, and the home count drops
        Host.tap(row(grid, 0));
        TextView count = home.findViewById(R.id.preview_count);
        Host.waitUntil(() -> count.getText().toString().equals("1"));
        for (int i = 0; i < 6; i++) {
            assertTrue(marked(grid, i));
        }
    }

    @Test
    public void aMaterialOfUnknownKindIsNotOpenedNorCountedAndEachUserSeesOnlyTheirLessons() throws Exception {
        PreviewResListActivity materials = materials(home(), 2);
        RecyclerView grid = materials.findViewById(R.id.recyclerView);
        assertEquals("Family photos", text(row(grid, 1), R.id.res_name));
        Host.tap(row(grid, 1));
        assertNull(shadowOf(materials).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(materials.getString(R.string.unknown_file_type)));

        // another student has a lesson of their own
        Host.signIn("new@example.com", "Abc123");
        PreviewListActivity list = Robolectric.buildActivity(PreviewListActivity.class).setup().visible().get();
        RecyclerView lessons = list.findViewById(R.id.recyclerView);
        Host.waitUntil(() -> lessons.getAdapter().getItemCount() == 1);
        assertEquals("Lesson 7: Numbers", text(row(lessons, 0), R.id.lesson_name));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
