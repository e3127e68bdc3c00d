/*
 * One Robolectric test follows a resource of series 201 through the details list, the play screen
 * and back. After the list loads, the third card's name, status and view count are checked, and
 * tapping it starts the play screen, whose web view loads the resource's page. The test then
 * advances the main looper by 20 s of reading and tears the player down. Finally it polls until
 * the card shows the new progress and a view count one higher.
 */
package cn.com.valsavel.module.courseSystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A series' details, one of its resources played, its view and learning progress reported. */
@RunWith(RobolectricTestRunner.class)
public class CourseSeriesDtlSimpleActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void playingAnH5ResourceCountsTheViewAndReportsProgress() throws Exception {
        // 201L is a long literal because getLongExtra does not return an int extra; an int here
        // would leave the screen with the default value.
        Intent open = new Intent().putExtra("courseseries_id", 201L);
        CourseSeriesDtlSimpleActivity detail = Robolectric.buildActivity(CourseSeriesDtlSimpleActivity.class,
                open.setClassName("com.retechcorp.aichinese", CourseSeriesDtlSimpleActivity.class.getName())).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_resource_list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("HSK 1 Starter", ((TextView) detail.findViewById(R.id.tv_series_name)).getText().toString());
        // Idling binds the rows, so position 2, the third card, has a holder.
        ShadowLooper.idleMainLooper();
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Greetings page", text(card, R.id.tv_name));
        assertEquals("Not started", text(card, R.id.tv_status));
        assertEquals("7 views", text(card, R.id.tv_view_count));
        Host.tap(card);

        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseResPlayActivity.class.getName(), play.getComponent().getClassName());
        // The controller is kept rather than only the activity, so the player can later be driven
        // through pause, stop and destroy.
        ActivityController<CourseResPlayActivity> player = Robolectric.buildActivity(CourseResPlayActivity.class, play).setup();
        List<WebView> webViews = CourseSeriesHomeFragmentTest.find(player.get().getWindow().getDecorView(), WebView.class);
        assertEquals(1, webViews.size());
        // The card's resource is shown as a page in exactly one web view.
        assertEquals("http://127.0.0.1:8080/media/course/lesson.html", shadowOf(webViews.get(0)).getLastLoadedUrl());
        // 20 s of reading: the page saves its progress at 15 s, and again when it closes (20 of 30 s)
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // Sleeping in real time lets work off the main thread run, which idling the looper does
        // not advance.
        Thread.sleep(600);
        // Ending the lifecycle in order lets the page save its progress when it closes.
        player.pause().stop().destroy();

        // Each poll idles 600 ms so posted results reach the list; the holder can be null while
        // the list rebinds.
        Host.waitUntil(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder again = list.findViewHolderForAdapterPosition(2);
            // 20 of 30 s is 66.7%, shown rounded as 67%.
            return again != null && text(again.itemView, R.id.tv_status).equals("Learned 67%");
        });
        // The view count rose from 7 to 8 with this one play.
        assertEquals("8 views", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_view_count));
    }
}
