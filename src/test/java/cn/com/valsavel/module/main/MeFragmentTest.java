/*
 * Robolectric tests of the Me tab inside `MainTabActivity`, run with a `Host.Backend` rule built
 * from an account and a password. `openMeTab` builds and shows the tabs, taps the Me tab and idles
 * the looper. The tests then read row summaries, the unread badge, dialogs and toasts, and poll
 * with `Host.waitUntil` where the screen waits on the backend. The badge test runs
 * `MessageListActivity` itself, pausing and resuming the tab's controller around it. `tearDown`
 * sets the default locale back to English because one test switches the app language.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.task.bean.TaskDraftBean;
import cn.com.valsavel.util.FileCacheUtils;
import cn.com.valsavel.util.LanguageHelper;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: the unread badge, the language and the cache. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * The rule must be a public field for JUnit to apply it.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * Kept so a test can pause and resume the tabs, which is what makes the Me tab ask for the
     * unread count again.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity main;

    @After
    public void tearDown() {
        // The language test picks Simplified Chinese; resetting the default locale keeps a later
        // test from starting in it and missing the "English" summary.
        Locale.setDefault(Locale.ENGLISH);
    }

    /** The main tabs, on the Me tab. */
    private void openMeTab() {
        // `visible()` attaches the window so taps reach the views.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        main = controller.get();
        Host.tap(main.findViewById(R.id.ll_main_tab_user));
        // Idles so the tab switch completes before rows are looked up.
        ShadowLooper.idleMainLooper();
    }

    private String summary(int row) {
        // Every settings row has its own `setting_row_summary` child, so the row view is searched
        // first.
        return ((TextView) main.findViewById(row).findViewById(R.id.setting_row_summary)).getText().toString();
    }

    private static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes `size` zero bytes; only the length matters for the cache summary.
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void theBadgeShowsWhileMessagesAreUnreadAndGoesAfterReadingAll() throws Exception {
        openMeTab();
        View badge = main.findViewById(R.id.badgeView);
        // The unread count comes from the backend, so the test polls until the badge shows.
        Host.waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        Host.tap(main.findViewById(R.id.messageRow));
        // Robolectric only records the started intent; the test builds the message list from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing here lets the later `resume()` run the tab's resume path.
        controller.pause();
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        Host.tap(messages.findViewById(R.id.readAllLayout));
        // The toast is the sign that reading all messages was finished.
        Host.waitUntil(() -> messages.getString(R.string.allMessagesReadTips).equals(ShadowToast.getTextOfLatestToast()));
        messages.finish();

        // back on the tab, the count is asked again
        controller.resume();
        Host.waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void pickingALanguageSavesItAndRestartsTheTabs() throws Exception {
        openMeTab();
        // Before any change the row shows the default language.
        assertEquals("English", summary(R.id.languageRow));
        Host.tap(main.findViewById(R.id.languageRow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView languages = dialog.findViewById(R.id.recyclerView);
        // Idles so the dialog's list lays out; otherwise `findViewHolderForAdapterPosition` can
        // return null.
        ShadowLooper.idleMainLooper();
        View chinese = languages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("简体中文", ((TextView) chinese.findViewById(R.id.tv_title)).getText().toString());
        Host.tap(chinese);

        // Position 1 in the list maps to language type 1, stored both in the settings and in
        // `LanguageHelper`.
        assertEquals(1, AppSettings.getInstance().getAppLanguage());
        assertEquals(1, LanguageHelper.getCurrentLanguageType());
        assertEquals("简体中文", summary(R.id.languageRow));
        assertFalse(dialog.isShowing());
        // Picking a language finishes the tabs and starts a new `MainTabActivity`.
        assertTrue(main.isFinishing());
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFoldersCachedFilesAndDrafts() throws Exception {
        // 2048 bytes in the cache directory give the "2.00KB" summary; the 10-byte file in the
        // files directory is not counted, or 2058 bytes would show as "2.01KB".
        file(RuntimeEnvironment.getApplication().getCacheDir(), "page.html", 2048);
        File downloaded = file(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.pdf", 10);
        // Registers the downloaded file under the key "lesson"; clearing is expected to delete the
        // file and drop the key.
        FileCacheUtils.putCachedFile("lesson", downloaded.getPath());
        TaskDraftBean draft = new TaskDraftBean();
        draft.setQuestionId("q1");
        draft.setContent("my answer");
        // A saved draft for question "q1", which clearing must remove as well.
        TaskDraftBean.saveDraft(draft);

        openMeTab();
        assertEquals("2.00KB", summary(R.id.cacheRow));
        Host.tap(main.findViewById(R.id.cacheRow));
        // Clearing is waited on through its success toast before the results are read.
        Host.waitUntil(() -> main.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("0B", summary(R.id.cacheRow));
        assertFalse(downloaded.exists());
        assertNull(FileCacheUtils.getCachedFilePath("lesson"));
        assertNull(TaskDraftBean.readTaskDraft("q1"));
        // The session's task draft is expected to be the empty string after clearing.
        assertEquals("", UserSession.getInstance().getTaskDraft());
    }
}
