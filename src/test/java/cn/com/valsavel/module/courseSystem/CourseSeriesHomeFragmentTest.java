/*
 * Robolectric tests of the main screen's course tab, plus static helpers that the other series
 * tests reuse: find walks a view tree, template picks a horizontal template by its title, and
 * courseTab opens the main screen on its course tab. The first test waits for two category tabs
 * and follows a template's "more" list to three series, whose display type picks the simple or the
 * complex details screen. It then switches to the second tab and opens the series of a "Watch now"
 * card. The second test uses an organization with no categories and checks the empty view.
 */
package cn.com.valsavel.module.courseSystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.ui.series.CoursePlayerView;
import cn.com.valsavel.module.courseSystem.ui.template.HorizontalSeriesView;
import cn.com.valsavel.module.main.MainTabActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The course tab, its category tabs and templates, and a template's "more" list. */
@RunWith(RobolectricTestRunner.class)
public class CourseSeriesHomeFragmentTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        // the organization that sign-in picks (LoginActivity.navigateAfterLogin)
        UserSession.setOrganizationId("1001");
    }

    /** The views of the type in the tree under root, root included. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        // Walks depth-first: the root comes first, then each child's subtree in child order, so
        // index 0 is the first match in that order. Hidden views are included.
        List<T> found = new ArrayList<>();
        // isInstance also matches subclasses of the type.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The horizontal template with the title, wherever it is shown. */
    static HorizontalSeriesView template(View root, String title) {
        // Returns the first template in find order whose title matches, or null so callers can
        // keep polling until it appears.
        for (HorizontalSeriesView v : find(root, HorizontalSeriesView.class)) {
            if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The course tab of the main screen, opened as a user opens it. */
    static MainTabActivity courseTab() {
        // The main screen is built without an intent, as the launcher would open it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.ll_main_tab_course));
        return main;
    }

    /** Scrolls the shown template list until a "Watch now" player card is laid out. */
    private static CoursePlayerView playerCard(View root) {
        for (RecyclerView list : find(root, RecyclerView.class)) {
            // The pager can hold one template list per category, so only the list on screen is
            // searched.
            if (list.getId() != R.id.template_list || !list.isShown()) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A RecyclerView lays out only rows near the visible area, so each position is
                // scrolled to and the looper idled before the list is searched for a player card.
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                List<CoursePlayerView> cards = find(list, CoursePlayerView.class);
                // A card counts only once its name text is bound, not merely created.
                if (!cards.isEmpty() && ((TextView) cards.get(0).findViewById(R.id.tv_name)).length() > 0) {
                    return cards.get(0);
                }
            }
        }
        // Null when no card is found, which keeps waitUntil polling.
        return null;
    }

    @Test
    public void courseTabShowsCategoriesTemplatesAndMoreList() throws Exception {
        MainTabActivity main = courseTab();
        View root = main.getWindow().getDecorView();
        // Two tabs mean the categories have loaded; the SlidingTabLayout may not even exist before
        // then.
        Host.waitUntil(() -> !find(root, SlidingTabLayout.class).isEmpty()
                && find(root, SlidingTabLayout.class).get(0).getTabCount() == 2);
        SlidingTabLayout tabs = find(root, SlidingTabLayout.class).get(0);
        assertEquals("Beginner", tabs.getTitleView(0).getText().toString());
        assertEquals("Culture", tabs.getTitleView(1).getText().toString());

        Host.waitUntil(() -> template(root, "Start here") != null);
        HorizontalSeriesView start = template(root, "Start here");
        View more = start.findViewById(R.id.more);
        // The "more" link must be visible on the "Start here" template.
        assertEquals(View.VISIBLE, more.getVisibility());
        Host.tap(more);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseSeriesListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CourseSeriesListActivity.class, next).setup().get();
        RecyclerView series = list.findViewById(R.id.recycler_series_list);
        // The "more" list holds three series.
        Host.waitUntil(() -> series.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        // the series' display type picks its details screen
        Host.tap(series.findViewHolderForAdapterPosition(0).itemView);
        Intent simple = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseSeriesDtlSimpleActivity.class.getName(), simple.getComponent().getClassName());
        // Row 0 opens series 201 on the simple screen, while row 1 below opens 202 on the complex
        // one.
        assertEquals(201L, simple.getLongExtra("courseseries_id", -1));
        Host.tap(series.findViewHolderForAdapterPosition(1).itemView);
        Intent complex = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseSeriesDtlComplexActivity.class.getName(), complex.getComponent().getClassName());
        assertEquals(202L, complex.getLongExtra("courseseries_id", -1));

        // the "Watch now" card of the Culture tab opens its course from its title
        Host.tap((View) tabs.getTitleView(1).getParent());
        Host.waitUntil(() -> playerCard(root) != null);
        CoursePlayerView card = playerCard(root);
        assertEquals("HSK 1 Starter", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The card opens its series from its content area.
        Host.tap(card.findViewById(R.id.layout_content));
        Intent watched = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseSeriesDtlSimpleActivity.class.getName(), watched.getComponent().getClassName());
        assertEquals(201L, watched.getLongExtra("courseseries_id", -1));
    }

    @Test
    public void organizationWithoutCategoriesShowsTheEmptyView() throws Exception {
        // Replaces the organization from setUp with 1003, which has no categories.
        UserSession.setOrganizationId("1003");
        MainTabActivity main = courseTab();
        View empty = main.findViewById(R.id.network_none);
        Host.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The category pager is hidden while the empty view shows.
        assertEquals(View.GONE, main.findViewById(R.id.vp_2).getVisibility());
        // The empty view's first child holds the empty_tips text.
        assertEquals(main.getString(R.string.empty_tips), ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
    }
}
