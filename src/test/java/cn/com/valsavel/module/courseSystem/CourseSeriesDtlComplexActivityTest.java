/*
 * Robolectric tests of the tabbed series details screen, with the account given to the rule and
 * the organization set before each test. open builds the screen for a series id; catalog waits for
 * the details, switches to the second tab and waits until the resource list holds the expected
 * rows. Tapping the first row of a priced series shows a refusal dialog and starts nothing, while
 * another series starts the play screen, which is built to count its video players. An unpublished
 * series only raises a toast and leaves the name empty.
 */
package cn.com.valsavel.module.courseSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.video.ui.CourseVideoPlayerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelnevo.common.AppResources;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The course series with the tabbed details: the charge type decides whether a resource plays. */
@RunWith(RobolectricTestRunner.class)
public class CourseSeriesDtlComplexActivityTest {

    /**
     * The rule receives the account directly, so these tests do no sign-in of their own.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
    }

    /** Opens the series' details and its catalog tab; returns the catalog list once it holds the resources. */
    private static RecyclerView catalog(CourseSeriesDtlComplexActivity detail, int count) throws Exception {
        // The tabs are used only once the series name is bound, meaning the details have loaded.
        Host.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_series_name)).length() > 0);
        // the catalog tab
        SlidingTabLayout tabs = detail.findViewById(R.id.tab_layout);
        // The tap goes to the parent of the title view, the tab view itself, rather than to the
        // title text.
        Host.tap((View) tabs.getTitleView(1).getParent());
        // Idling lets the tab switch and the catalog page build its list before the list is looked
        // up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = detail.findViewById(R.id.rv_res_list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == count);
        // A second idle lets the rows lay out, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static CourseSeriesDtlComplexActivity open(long seriesId) {
        Intent intent = new Intent().setClassName("com.retechcorp.aichinese", CourseSeriesDtlComplexActivity.class.getName())
                .putExtra("courseseries_id", seriesId);
        return Robolectric.buildActivity(CourseSeriesDtlComplexActivity.class, intent).setup().get();
    }

    @Test
    public void pricedSeriesIsRefusedOtherChargePlaysItsVideo() throws Exception {
        // Series 203 is the priced one and holds two resources.
        CourseSeriesDtlComplexActivity paid = open(203);
        RecyclerView paidList = catalog(paid, 2);
        Host.tap(paidList.findViewHolderForAdapterPosition(0).itemView);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(paid.getString(R.string.joinvip),
                ((TextView) refusal.findViewById(AppResources.Ids.title)).getText().toString());
        // Null shows the refusal started no screen at all.
        assertNull(shadowOf(paid).getNextStartedActivity());

        // Series 202 has another charge type, so its first resource plays.
        CourseSeriesDtlComplexActivity other = open(202);
        RecyclerView list = catalog(other, 2);
        Host.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent play = shadowOf(other).getNextStartedActivity();
        assertEquals(CourseResPlayActivity.class.getName(), play.getComponent().getClassName());
        // The resource reaches the play screen whole, as a Serializable under "res_bean".
        CourseResBean res = (CourseResBean) play.getSerializableExtra("res_bean");
        assertEquals("Tone pairs (video)", res.getName());
        CourseResPlayActivity player = Robolectric.buildActivity(CourseResPlayActivity.class, play).setup().get();
        // Searching the whole window must find exactly one video player view.
        assertEquals(1, CourseSeriesHomeFragmentTest.find(player.getWindow().getDecorView(), CourseVideoPlayerView.class).size());
    }

    @Test
    public void unpublishedSeriesIsReportedNotFound() throws Exception {
        // Series 205 is unpublished.
        CourseSeriesDtlComplexActivity detail = open(205);
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.course_series_not_found), ShadowToast.getTextOfLatestToast());
        // The name stays empty because no details were bound.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_series_name)).getText().toString());
    }
}
