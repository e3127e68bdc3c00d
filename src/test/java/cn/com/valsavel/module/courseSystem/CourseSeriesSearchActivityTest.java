/*
 * Robolectric tests that drive the course-series search screen against the `Host.Backend` rule,
 * signed in with a fixed account in organization 1001. The first test reaches search through the
 * course tab's search bar and types a padded keyword. It waits for the asynchronous results,
 * checks both rows, opens the series hit, then clears the input to reveal the history. The second
 * test submits keywords with the keyboard's search action and reads the history back through the
 * clear button. It checks order, trimming, the dialog for blank input, separation between users,
 * and clearing. Each test builds its own activities, and the private helpers share only the view
 * lookups.
 */
package cn.com.valsavel.module.courseSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.MainTabActivity;
import com.pelnevo.common.AppResources;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Search the course series; an opened result keeps its keyword in the history. */
@RunWith(RobolectricTestRunner.class)
public class CourseSeriesSearchActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen a test builds starts with organization 1001 in
        // the session.
        UserSession.setOrganizationId("1001");
    }

    private static String text(View row, int id) {
        // Throws instead of returning null when the row lacks the id or the view is not a
        // `TextView`.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordFindsSeriesAndResourcesAndOpenedSearchGoesToHistory() throws Exception {
        // the search box of the course tab opens the search
        MainTabActivity main = CourseSeriesHomeFragmentTest.courseTab();
        View searchBar = main.findViewById(R.id.search_bar);
        Host.tap(searchBar);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The tap must have started the search screen; the next line builds it from that same
        // intent so any extras reach it.
        assertEquals(CourseSeriesSearchActivity.class.getName(), open.getComponent().getClassName());
        CourseSeriesSearchActivity search = Robolectric.buildActivity(CourseSeriesSearchActivity.class, open).setup().get();
        RecyclerView results = search.findViewById(R.id.result_list);
        RecyclerView history = search.findViewById(R.id.history_list);
        // Before any search the history list holds no entries.
        assertEquals(0, history.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.search_edit)).setText(" tones ");
        // Results arrive asynchronously; after exactly two rows arrive, idling the main looper
        // lets the `RecyclerView` bind their view holders before they are looked up.
        Host.waitUntil(() -> results.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        View resourceHit = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The four tones (audio)", text(resourceHit, R.id.tv_name));
        // The resource hit comes first and carries an empty type label, while the series hit below
        // is marked with the `series_type_label` string.
        assertEquals("", text(resourceHit, R.id.tv_type));
        View seriesHit = results.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tones Workshop", text(seriesHit, R.id.tv_name));
        assertEquals(search.getString(R.string.series_type_label), text(seriesHit, R.id.tv_type));

        // Opening a series leads to its detail screen with id 202 under `courseseries_id`; the
        // default of -1 makes a missing extra fail the check.
        Host.tap(seriesHit);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseSeriesDtlComplexActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(202L, detail.getLongExtra("courseseries_id", -1));

        // Clearing the input brings the history back, now holding the keyword trimmed: " tones "
        // is stored as "tones".
        Host.tap(search.findViewById(R.id.clear_input));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("tones", text(history.findViewHolderForAdapterPosition(0).itemView, R.id.history_content));
    }

    /** Presses the keyboard's search key with the text typed. */
    private static void submit(CourseSeriesSearchActivity search, String typed) {
        EditText input = search.findViewById(R.id.search_edit);
        input.setText(typed);
        // Fires the editor action as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history(CourseSeriesSearchActivity search) {
        // The history only shows once the input is cleared, so the helper clears it before
        // reading.
        Host.tap(search.findViewById(R.id.clear_input));
        ShadowLooper.idleMainLooper();
        RecyclerView list = search.findViewById(R.id.history_list);
        List<String> shown = new ArrayList<>();
        // Reads every row in adapter order; each needs a bound view holder, which the idle above
        // provides.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.history_content));
        }
        return shown;
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstPerUserAndRefusesAnEmptyOne() throws Exception {
        CourseSeriesSearchActivity search = Robolectric.buildActivity(CourseSeriesSearchActivity.class).setup().get();
        submit(search, "pinyin");
        // The pauses spread the submissions out in time, so the newest-first order checked below
        // follows from them.
        Thread.sleep(5);
        submit(search, "tones");
        Thread.sleep(5);
        // The padded repeat trims to "pinyin" and moves that entry to the front instead of adding
        // a second one, giving [pinyin, tones].
        submit(search, " pinyin ");
        submit(search, "   ");
        // Input of only spaces is refused with a dialog and adds nothing; dismissing it keeps
        // later dialog lookups on the one that comes next.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("pinyin", "tones"), history(search));

        // another user on this device sees none of it
        Host.signIn("new@example.com", "Abc123");
        // A fresh screen for the other user starts with an empty history.
        CourseSeriesSearchActivity other = Robolectric.buildActivity(CourseSeriesSearchActivity.class).setup().get();
        assertEquals(Collections.emptyList(), history(other));

        Host.signIn("liming@example.com", "Abc123");
        Host.tap(search.findViewById(R.id.clear_history));
        // Clearing the history asks first; confirming in that dialog empties the list for this
        // user.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(AppResources.Ids.confirm));
        assertEquals(Collections.emptyList(), history(search));
    }
}
