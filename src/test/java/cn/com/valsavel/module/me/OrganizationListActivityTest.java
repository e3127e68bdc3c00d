/*
 * Runs one signed-in scenario on the organization screen, which holds a list of joined
 * organizations and a list of others, and both reload after each action. The fields let the
 * helpers read both lists. loaded waits for loading to end and for both counts, and it follows
 * each action so that the next checks read the reloaded rows.
 */
package cn.com.valsavel.module.me;

import static cn.com.valsavel.module.login.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.Screens;
import com.pelnevo.common.AppResources;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Join an organization, make another one the main one, and leave one. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationListActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    private OrganizationListActivity orgs;
    private RecyclerView joined;
    private RecyclerView others;

    private String name(RecyclerView list, int position) {
        return ((android.widget.TextView) Screens.row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private String courses(RecyclerView list, int position) {
        return ((android.widget.TextView) Screens.row(list, position).findViewById(R.id.tv_course_count)).getText().toString();
    }

    /** Waits until the lists are loaded again with this many joined and other organizations. */
    private void loaded(int joinedCount, int otherCount) throws InterruptedException {
        // The joined count is read from the header text, so 3 joined gives Joined (3); the other
        // count comes from that list's rows.
        Host.waitUntil(() -> !orgs.isLoadingShowing()
                && text(orgs, R.id.organizationCountText).equals("Joined (" + joinedCount + ")")
                && rows(others) == otherCount);
    }

    /** The organization rows of a list, without the row that says it is empty. */
    private static int rows(RecyclerView list) {
        int n = list.getAdapter().getItemCount();
        // A single row of any view type but 100 is the empty row and counts as 0. A single row of
        // type 100, or any other number of rows, counts as it is.
        return n == 1 && list.getAdapter().getItemViewType(0) != 100 ? 0 : n;
    }

    @Test
    public void joinSwitchMainAndLeave() throws Exception {
        orgs = Robolectric.buildActivity(OrganizationListActivity.class).setup().get();
        joined = orgs.findViewById(R.id.joinedOrganizationList);
        others = orgs.findViewById(R.id.otherOrganizationList);
        loaded(2, 1);
        assertEquals("Beijing Chinese School", name(joined, 0));
        assertEquals(View.VISIBLE, Screens.row(joined, 0).findViewById(R.id.tv_master).getVisibility());
        assertEquals("Guangzhou Language Institute", name(others, 0));
        // each joined organization shows the user's lessons there that have not begun
        Host.waitUntil(() -> !courses(joined, 0).equals("Courses: 0"));
        assertEquals("Courses: 0", courses(joined, 1));

        // Joining the only other organization moves it into the joined list, giving 3 joined and
        // none other.
        Host.tap(Screens.row(others, 0).findViewById(R.id.layout_action));
        loaded(3, 0);

        // the main organization is listed first
        Host.tap(Screens.row(joined, 1).findViewById(R.id.tv_action));
        // Making the second joined row the main one reorders the list, so the new first name is
        // awaited before the full reload.
        Host.waitUntil(() -> name(joined, 0).equals("Shanghai Mandarin Centre"));
        loaded(3, 0);
        // The session's organization id follows the main organization.
        assertEquals("1002", UserSession.getOrganizationId());

        assertEquals("Guangzhou Language Institute", name(joined, 2));
        // A long press on a joined row asks to leave it, and confirming the dialog leaves it,
        // giving back 2 joined and 1 other.
        Screens.row(joined, 2).performLongClick();
        Host.tap(ShadowDialog.getLatestDialog().findViewById(AppResources.Ids.confirm));
        loaded(2, 1);
        assertEquals("Guangzhou Language Institute", name(others, 0));
        assertEquals("Beijing Chinese School", name(joined, 1));
    }
}
