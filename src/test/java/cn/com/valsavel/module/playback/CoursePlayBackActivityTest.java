/*
 * Picks a finished lesson with playback videos from the user's lessons of the last thirty days,
 * opens it through CourseOpenHelper from the home screen, and builds CoursePlayBackActivity from
 * the intent that open started. Both tests share the fields setUp fills: one checks which video
 * URL plays and switching between two lines, the other drives pause, resume and configuration
 * changes by hand through the controller. Two depth-first view searches, find and label, reach the
 * ExoPlayer view and visible captions inside the custom player view.
 */
package cn.com.valsavel.module.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.video.ui.PlaybackVideoPlayerView;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.util.TimeUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The replay of a finished lesson, opened from the lesson as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayBackActivityTest {

    /**
     * Dates sent to the lesson list are in UTC, with T and Z written as literal letters.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * The last lesson in the list that is over and has playback videos.
     */
    private LessionBean lesson;
    private ActivityController<CoursePlayBackActivity> controller;
    private PlaybackVideoPlayerView player;

    @Before
    public void setUp() throws Exception {
        // the student's lessons of the last month, as the study calendar asks for them
        HashMap<String, Object> params = new HashMap<>();
        long now = System.currentTimeMillis();
        // The trailing L makes the whole product long: 30 * 24 * 3600 * 1000 is 2,592,000,000 ms,
        // past Integer.MAX_VALUE, so in int arithmetic it would wrap.
        params.put("begin_time", TimeUtils.formatUtcWith(now - 30 * 24 * 3600 * 1000L, FORMAT));
        params.put("end_time", TimeUtils.formatUtcWith(now, FORMAT));
        // Page 0 of up to 100 records for user 10001; execute runs the call synchronously.
        params.put("current", 0);
        params.put("size", 100);
        for (LessionBean bean : ServiceFactory.getAiLessionService().getLessionList(10001, params).execute()
                .body().getData().getRecords()) {
            // Later matches overwrite earlier ones, so the last qualifying record is kept.
            if (CourseOpenHelper.isLessonOver(bean) && CourseOpenHelper.hasPlaybackVideos(bean)) {
                lesson = bean;
            }
        }
        assertNotNull(lesson);
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The started intent must name the replay screen, and the controller builds the replay
        // from that same intent.
        CourseOpenHelper.newInstance().open(home, lesson, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CoursePlayBackActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CoursePlayBackActivity.class, intent).setup().visible();
        player = controller.get().findViewById(R.id.playback_player_view);
    }

    /** The address of the media the player has loaded. */
    private String playing() {
        return find(player, PlayerView.class).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Checks the view itself before its children, in child order, so the first match in layout
     * order is returned; null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text view that shows the text, or null. */
    private static TextView label(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree: its children are not searched even
        // if they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches exact text only, so a caption with extra spaces or different case is not found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theReplayPlaysItsFirstLineFromTheServerAndSwitchesToTheNext() throws Exception {
        // The lesson needs at least two videos: the first plays first, and the second belongs to
        // the other line.
        String first = lesson.getVideo_list().get(0).getVideo_url();
        String second = lesson.getVideo_list().get(1).getVideo_url();
        // the served recording plays: its real length, half a minute, reaches the page
        Host.waitUntil(() -> player.getPlayItem().getTotalTime() == 30000 && player.isPlayerPlaying());
        assertEquals(first, playing());
        // full screen in landscape, with the lesson's name over the video
        assertNotNull(label(player, lesson.getName()));
        // The 360p caption is the line switch, and it must be visible to be found.
        TextView line = label(player, controller.get().getString(R.string.definition360p));
        assertNotNull(line);

        // The tap turns the caption to 720p and loads the second URL at once.
        Host.tap(line);
        assertEquals(controller.get().getString(R.string.definition720p), line.getText().toString());
        assertEquals(second, playing());
        // the other line is fetched and plays on
        Player exo = find(player, PlayerView.class).getPlayer();
        Host.waitUntil(() -> exo.getPlaybackState() == Player.STATE_READY && player.isPlayerPlaying());
    }

    @Test
    public void turningToPortraitClosesThePageOnlyWhilePlayingAndLeavingPausesThePlayer() throws Exception {
        // Waits for playback first, so the pause below has something to stop.
        Host.waitUntil(() -> player.isPlayerPlaying());
        // A copy of the current configuration with only the orientation changed, handed to
        // onConfigurationChanged directly.
        Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

        // in the background the replay pauses, and turning the device does not close it
        controller.pause();
        assertFalse(player.isPlayerPlaying());
        controller.get().onConfigurationChanged(portrait);
        assertFalse(controller.get().isFinishing());

        // back on screen it plays on; turned to portrait, the page closes
        controller.resume();
        Host.waitUntil(() -> player.isPlayerPlaying());
        controller.get().onConfigurationChanged(portrait);
        assertTrue(controller.get().isFinishing());
    }
}
