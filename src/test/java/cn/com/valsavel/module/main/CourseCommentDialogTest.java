/*
 * Opens the study tab, switches the calendar to yesterday and finds the over, unrated lesson in
 * that day's list; openReview taps the row's review chip and returns the dialog it shows. One test
 * sends a rating, then checks that after the schedule reloads a new dialog shows the stored
 * rating, hides the comment area and ignores star taps. The other checks that sending stays
 * disabled until a star is tapped and that cancel closes the dialog.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;
import cn.com.valsavel.module.task.ui.StarView;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Rating a finished lesson from the study calendar. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentDialogTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * The study tab's root view and its lesson list, filled by setUp and used by both tests.
     */
    private View study;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(activity.findViewById(R.id.ll_main_tab_order));
        // Screens.tab gives the study-tab fragment once the tab button has been tapped.
        study = Screens.tab(activity, LessonCalendarFragment.class).getView();
        list = study.findViewById(R.id.recyclerView);
        // Today's lessons load first; the day is switched only after they are shown.
        Host.waitUntil(() -> Screens.titles(list).contains("Tones in Daily Speech"));
        // yesterday's lesson is over and not rated yet
        Screens.tapDay(study, CalendarUtils.addDays(CalendarUtils.getToday(), -1));
        Host.waitUntil(() -> Screens.titles(list).contains("Family Members"));
    }

    private Dialog openReview() {
        Host.tap(Screens.row(list, "Family Members").findViewById(R.id.layout_review));
        // ShadowDialog.getLatestDialog returns the dialog created last, here the one opened by the
        // tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void starsSentFromTheReviewAreStoredAndShownReadOnlyAfterwards() throws Exception {
        Dialog dialog = openReview();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_comment).getVisibility());
        // Child index 3 is the fourth star, which the reopened dialog later reads back as 4.0.
        Host.tap(((StarView) dialog.findViewById(R.id.star_view)).getChildAt(3));
        AtomicInteger reloads = new AtomicInteger();
        // Registered after the star tap and before submit, so the count only grows with adapter
        // changes that follow the submit.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads.incrementAndGet();
            }
        });
        Host.tap(dialog.findViewById(R.id.tv_submit));
        // Both must hold: the dialog has closed and the list's adapter has reported a change.
        Host.waitUntil(() -> !dialog.isShowing() && reloads.get() > 0);

        // the schedule reloaded: the review now shows the stored rating, read-only
        Host.waitUntil(() -> Screens.titles(list).contains("Family Members"));
        Dialog again = openReview();
        // Reopening builds a new dialog rather than showing the old one again.
        assertNotSame(dialog, again);
        assertEquals(View.GONE, again.findViewById(R.id.layout_comment).getVisibility());
        StarView stars = again.findViewById(R.id.star_view);
        // Waits because the stored rating may reach the stars after the dialog shows.
        Host.waitUntil(() -> stars.getSelectNum() == 4.0);
        Host.tap(stars.getChildAt(0));
        // A delta of 0 demands exactly 4.0, so tapping the first star changed nothing.
        assertEquals(4.0, stars.getSelectNum(), 0);
    }

    @Test
    public void sendingWaitsForARatingAndCancelClosesTheDialog() throws Exception {
        Dialog dialog = openReview();
        View submit = dialog.findViewById(R.id.tv_submit);
        // Sending is disabled while no star is selected.
        assertFalse(submit.isEnabled());
        Host.tap(((StarView) dialog.findViewById(R.id.star_view)).getChildAt(1));
        assertTrue(submit.isEnabled());
        Host.tap(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
    }
}
