/*
 * Opens a non-interactive lesson through CourseOpenHelper, checks that it routes to
 * NoactLiveXyActivity, and checks that the screen only starts a player once its HLS playlist
 * answers. The playlist comes from an in-process HttpServer. The server counts each request and
 * returns 404 until the test sets streamUp. The test steps the main looper in 5-second jumps and
 * uses the probe count to tell each retry apart. exoView digs the ExoPlayer view out of the
 * screen's player widget.
 */
package cn.com.valsavel.module.livenoact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cn.com.valsavel.R;
import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.main.bean.LessionBean;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Watch a big-class live as an HLS stream, opened as CourseOpenHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoactLiveXyActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /** The stream's origin on this machine: the playlist answers once the stream is up. */
    private HttpServer origin;
    /**
     * Written by the test thread and read on the server's handler thread, so it is atomic.
     */
    private final AtomicBoolean streamUp = new AtomicBoolean();
    /**
     * Counts every request to the playlist, whether it got 404 or 200. The waits below expect
     * exact values, so one extra request would stall them.
     */
    private final AtomicInteger probes = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built. A
        // backlog of 0 means the system default.
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/live/9202/playlist.m3u8", ex -> {
            probes.incrementAndGet();
            byte[] body = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n".getBytes(StandardCharsets.UTF_8);
            if (streamUp.get()) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body.
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        origin.start();
    }

    @After
    public void tearDown() {
        origin.stop(0);
    }

    /**
     * Depth-first search that returns the first PlayerView found at or under v, or null if there
     * is none.
     */
    static PlayerView exoView(View v) {
        if (v instanceof PlayerView) {
            return (PlayerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PlayerView found = exoView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void waitsForTheStreamThenPlaysIt() throws Exception {
        long now = System.currentTimeMillis();
        String hls = "http://127.0.0.1:" + origin.getAddress().getPort() + "/live/9202/playlist.m3u8";
        // Begins 60,000 ms ago and ends 3,000,000 ms (50 min) from now, so the lesson counts as
        // running.
        LessionBean lesson = new Gson().fromJson("{\"id\":\"9202\",\"name\":\"Big class: tones\",\"is_interactive\":false"
                + ",\"begin_time\":\"" + NoactLiveZgActivityTest.utc(now - 60000) + "\",\"end_time\":\""
                + NoactLiveZgActivityTest.utc(now + 3000000) + "\",\"hls\":\"" + hls + "\"}", LessionBean.class);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseOpenHelper.newInstance().open(host, lesson, null);
        Host.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NoactLiveXyActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<NoactLiveXyActivity> controller = Robolectric.buildActivity(NoactLiveXyActivity.class, intent).setup();
        View player = controller.get().findViewById(R.id.video_player);
        // the stream is not up (CourseOpenHelper asked once): no player, and it is asked again every 5 s
        Host.waitUntil(() -> probes.get() == 2);
        assertNull(exoView(player).getPlayer());
        // Moving the main looper on by 5 s fires the delayed retry, which takes the probe count
        // from 2 to 3.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.waitUntil(() -> probes.get() == 3);
        assertNull(exoView(player).getPlayer());

        // once it is up, the next probe starts playback of the lesson's stream
        streamUp.set(true);
        // The next retry now gets 200 and the playlist body.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.waitUntil(() -> exoView(player).getPlayer() != null);
        // Takes the screen through pause, stop and destroy before tearDown stops the origin.
        controller.pause().stop().destroy();
    }
}
