/*
 * Builds the home screen against the test backend. One test checks that it lists the next two open
 * lessons with their status, the number of bookable open lessons, two banners and the user's name,
 * and that "More" moves the pager to the study tab. The other test stores an expired token first
 * and checks that the home refresh signs the user out, starts the sign-in screen and leaves the
 * lesson list empty.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import com.pelnevo.common.ui.CustomViewPager;
import com.retechcorp.aichinese.R;
import com.youth.banner.Banner;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The home dashboard, the first tab of MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        // the sign-in screen keeps the master organization of the user
        UserSession.setOrganizationId("1001");
    }

    @Test
    public void homeShowsTheNextTwoOpenLessonsTheBookableCountAndTheBanners() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        RecyclerView lessons = activity.findViewById(R.id.lesson_list);
        TextView appointCount = activity.findViewById(R.id.appoint_count);
        Banner banner = activity.findViewById(R.id.banner);
        // Lessons, the bookable count and the banners load separately, so the wait covers all
        // three.
        Host.waitUntil(() -> Screens.titles(lessons).size() == 2 && appointCount.getVisibility() == View.VISIBLE
                && banner.getRealCount() == 2);

        // the running lesson and tomorrow's, not yesterday's (over) nor another student's
        assertEquals(Arrays.asList("Tones in Daily Speech", "Greetings and Introductions"), Screens.titles(lessons));
        assertEquals(View.VISIBLE, lessons.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lesson_more).getVisibility());
        // Screens.row finds the row by its lesson title; the status of tomorrow's lesson reads as
        // upcoming.
        TextView status = Screens.row(lessons, "Greetings and Introductions").findViewById(R.id.tv_lesson_status);
        assertEquals(activity.getString(R.string.lesson_upcoming), status.getText().toString());
        // two open lessons can be booked (the third one refused this student)
        assertEquals("2", appointCount.getText().toString());
        // The name shown belongs to the account the backend rule was built with.
        assertEquals("Li Ming", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());

        // "More" goes to the study tab
        Host.tap(activity.findViewById(R.id.lesson_more));
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 2 of the view pager is the study tab; the switch is waited for rather than checked
        // at once.
        Host.waitUntil(() -> pager.getCurrentItem() == 2);
    }

    @Test
    public void anExpiredSessionOnTheHomeRefreshSignsOutToLogin() throws Exception {
        // The stored token is replaced before the screen is built, so its first refresh already
        // uses the expired one.
        UserSession.getInstance().setTokenId("expired");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        // The sign-in screen is started only after the refresh fails, hence the wait.
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The session is cleared as well as the sign-in screen being opened.
        assertFalse(UserSession.isLoggedIn());
        RecyclerView lessons = activity.findViewById(R.id.lesson_list);
        // The failed refresh left no lessons in the list.
        assertTrue(Screens.titles(lessons).isEmpty());
    }
}
