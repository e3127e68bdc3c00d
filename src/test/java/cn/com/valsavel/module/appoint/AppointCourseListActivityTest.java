/*
 * Robolectric tests of booking a lesson: the home tile, the lesson list, the details screen, and
 * its booking form and refusal dialogs. Each test runs under the Host.Backend rule, built with the
 * test account's email and password, after setUp stores an organization id. Helpers chain in a
 * fixed order. openList waits until three lessons are laid out. row scrolls a position into view.
 * openDetails taps a row and builds the details screen from the Intent it started. fillForm opens
 * the form, types the fields and answers the region picker with a result. Dialogs are found
 * afterwards by class name through ShadowDialog.
 */
package cn.com.valsavel.module.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.main.MainTabActivity;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Booking a lesson, from the home count to the list, the details and the form. */
@RunWith(RobolectricTestRunner.class)
public class AppointCourseListActivityTest {

    /**
     * First lesson in the list order asserted below, and the one the first test books and finds
     * again after reloading.
     */
    private static final String CALLIGRAPHY = "Open Class: Chinese Calligraphy";

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    /**
     * The screens are built directly, without the sign-in screen, so the id that screen would
     * store is set by hand before each test.
     */
    @Before
    public void setUp() throws Exception {
        // the sign-in screen keeps the master organization of the user
        UserSession.setOrganizationId("1001");
    }

    /** The list screen as the home page opens it, once its lessons are shown. */
    private static AppointCourseListActivity openList(Intent intent) throws InterruptedException {
        // setup() runs the lifecycle through resume, so the list starts loading its lessons here.
        AppointCourseListActivity list = Robolectric.buildActivity(AppointCourseListActivity.class, intent)
                .setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Needs both three adapter items and at least one child view, because the adapter can hold
        // three items before any row has been laid out.
        Host.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        return list;
    }

    /** The row at the position, scrolled into view as a user scrolls to it. */
    private static View row(RecyclerView rows, int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out the row, so
        // findViewHolderForAdapterPosition finds a holder even for a position that was off screen.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_text)).getText().toString();
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to in turn, so the names come back in adapter order even
            // when not every row fits on screen.
            names.add(name(row(rows, i)));
        }
        return names;
    }

    private static View row(AppointCourseListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (name(row(rows, i)).equals(name)) {
                // Fetched again after the match, because scrolling can rebind views; the first row
                // whose name matches wins.
                return row(rows, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Taps the lesson in the list and opens the details screen it asks for, with its extras
     * delivered in a copy as the system delivers them.
     */
    private static AppointDetailsActivity openDetails(AppointCourseListActivity list, String name) {
        Host.tap(row(list, name));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppointDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Writing the Intent to a Parcel and reading it back serialises every extra. An extra that
        // cannot be parcelled fails here, as it would when the system starts the screen.
        // setDataPosition(0) rewinds before reading, and the parcel is recycled once the copy
        // exists.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(AppointDetailsActivity.class, delivered).setup().visible().get();
    }

    /** The last shown dialog of the given class. */
    private static Dialog shown(String simpleName) {
        // Searches from the newest dialog back, so a dialog just shown wins over older, possibly
        // dismissed, ones of the same class.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).getClass().getSimpleName().equals(simpleName)) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no " + simpleName);
    }

    /** Fills the booking form; the region comes back from the region picker. */
    private static Dialog fillForm(AppointDetailsActivity details, String first, String last, String contact) {
        // For a lesson in its default status, tapping the status view opens the booking form.
        Host.tap(details.findViewById(R.id.statusView));
        Dialog form = shown("AppointFormDialog");
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.firstName)).setText(first);
        ((EditText) form.findViewById(R.id.lastName)).setText(last);
        ((EditText) form.findViewById(R.id.contact)).setText(contact);
        Host.tap(form.findViewById(R.id.region));
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(RegionActivity.class.getName(), pick.getComponent().getClassName());
        // The bean the region picker would return, built from JSON so its fields are filled under
        // their serialised names.
        RegionBean china = new Gson().fromJson(
                "{\"id\":1,\"region_code\":\"CN\",\"name\":\"China\",\"name_zh\":\"中国\",\"area_code\":\"86\",\"iso2\":\"CN\"}",
                RegionBean.class);
        // Delivers the picker's result to the details screen as onActivityResult would. The form's
        // region text later reads "China" from it.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phone_area_bean", china));
        return form;
    }

    @Test
    public void bookingAnOpenLessonSendsTheFormAndLowersTheHomeCount() throws Exception {
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        TextView count = home.findViewById(R.id.appoint_count);
        // Home starts with a count of 2 visible; this test books one lesson and expects 1.
        Host.waitUntil(() -> "2".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
        Host.tap(home.findViewById(R.id.appoint_layout));
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppointCourseListActivity.class.getName(), listIntent.getComponent().getClassName());
        AppointCourseListActivity list = openList(listIntent);
        assertEquals(Arrays.asList(CALLIGRAPHY, "Open Class: Tea Culture", "Open Class: Spring Festival"),
                names(list.findViewById(R.id.recyclerView)));
        // the day header gives the lesson's start
        View first = row(list, CALLIGRAPHY);
        // Takes the first five characters of the lesson's time text. For example, a time text
        // starting "10:00" needs a date header ending in "10:00".
        String start = ((TextView) first.findViewById(R.id.time_text)).getText().toString().substring(0, 5);
        assertTrue(((TextView) first.findViewById(R.id.date_text)).getText().toString().endsWith(start));

        AppointDetailsActivity details = openDetails(list, CALLIGRAPHY);
        TextView status = details.findViewById(R.id.statusView);
        assertEquals(details.getString(R.string.statusDefault), status.getText().toString());
        Dialog form = fillForm(details, "Ming", "Li", "liming@example.com");
        assertEquals("China", ((TextView) form.findViewById(R.id.region)).getText().toString());
        // A valid submit must close the form, show the success toast and switch the status to
        // unreviewed.
        Host.tap(form.findViewById(R.id.submit));
        Host.waitUntil(() -> !form.isShowing());
        assertEquals(details.getString(R.string.submitSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(details.getString(R.string.statusUnreviewed), status.getText().toString());
        // an unreviewed booking cannot be sent again
        int dialogs = ShadowDialog.getShownDialogs().size();
        Host.tap(details.findViewById(R.id.statusView));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(!form.isShowing());

        // the home count drops, and the list now shows the booking waiting for review
        Host.waitUntil(() -> "1".equals(count.getText().toString()));
        // Builds a new list from the same home Intent, so the lessons are loaded again and the row
        // shows the new booking status.
        AppointCourseListActivity reopened = openList(listIntent);
        TextView rowStatus = row(reopened, CALLIGRAPHY).findViewById(R.id.status_text);
        assertEquals(details.getString(R.string.reserve_status_unreviewed), rowStatus.getText().toString());
    }

    @Test
    public void theFormChecksItsFieldsARefusedBookingShowsWhyAndABookingIsNotSentTwice() throws Exception {
        // Opens the list with a plain Intent, skipping home, since this test does not check the
        // home count.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), AppointCourseListActivity.class);
        AppointCourseListActivity list = openList(listIntent);

        // a refused booking shows the reason instead of the form
        AppointDetailsActivity refused = openDetails(list, "Open Class: Spring Festival");
        assertEquals(refused.getString(R.string.statusRefused),
                ((TextView) refused.findViewById(R.id.statusView)).getText().toString());
        Host.tap(refused.findViewById(R.id.statusView));
        Dialog reason = shown("RefusedReasonDialog");
        assertEquals("The class is full.", ((TextView) reason.findViewById(R.id.causeView)).getText().toString());
        // its Close button closes it
        Host.tap(reason.findViewById(R.id.statusView));
        assertTrue(!reason.isShowing());

        // names, contact and region are required, and names are at most 20 characters
        AppointDetailsActivity tea = openDetails(list, "Open Class: Tea Culture");
        // An empty first name leads to the required-fields toast, and the form stays open for the
        // next attempt.
        Dialog form = fillForm(tea, "", "Li", "liming@example.com");
        Host.tap(form.findViewById(R.id.submit));
        assertEquals(tea.getString(R.string.requiredFieldsError), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.firstName)).setText("Mingmingmingmingmingm");
        // The first name set just above has 21 characters, one over the limit of 20, so this
        // submit shows the length error.
        Host.tap(form.findViewById(R.id.submit));
        assertEquals(tea.getString(R.string.lengthError), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.firstName)).setText("Ming");
        Host.tap(form.findViewById(R.id.submit));
        // With every field valid, the form closes once the submit finishes.
        Host.waitUntil(() -> !form.isShowing());

        // the list is not reloaded, so the same lesson can be opened again: the server refuses it
        AppointDetailsActivity stale = openDetails(list, "Open Class: Tea Culture");
        Dialog again = fillForm(stale, "Ming", "Li", "liming@example.com");
        Host.tap(again.findViewById(R.id.submit));
        // The refusal text comes from the server as the latest toast. The form stays open and the
        // status stays default, because the stale list still offered the lesson.
        Host.waitUntil(() -> "You have already booked this lesson".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        assertEquals(stale.getString(R.string.statusDefault),
                ((TextView) stale.findViewById(R.id.statusView)).getText().toString());
    }
}
