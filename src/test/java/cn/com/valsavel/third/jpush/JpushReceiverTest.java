/*
 * Runs the push path against the backend of the Host.Backend rule. push() delivers a message to
 * MyJpushService as the push server would, and openLatestNotification() fires the posted
 * notification's content intent as a tap would. startedScreens() drains the activities started
 * since its last call, so a test calls it once before a tap to discard earlier starts. The first
 * test checks registration, the badge and the message list; the second checks marking a message
 * read and sign-in for a signed-out user.
 */
package cn.com.valsavel.third.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushBroadcast;
import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push notification through the JPush stand-in, to the app's receiver and PushNotificationUtils. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** A push comes in through the stand-in's service, as from the push server. */
    private void push(String extras) {
        // The extras carry the notification text and a JSON payload of messageId, systemType and
        // openType.
        Intent push = new Intent(app, MyJpushService.class)
                .putExtra("title", "Beijing Chinese School")
                .putExtra("content", "You have a new message")
                .putExtra("extras", extras);
        // create then startCommand runs the service once; idling the main looper afterwards lets
        // work the service posted there run before the test looks at notifications or the badge.
        Robolectric.buildService(MyJpushService.class, push).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the latest notification. */
    private void openLatestNotification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Taking the last notification makes earlier ones from the same test irrelevant; send
        // fires its PendingIntent.
        shown.get(shown.size() - 1).contentIntent.send();
        ShadowLooper.idleMainLooper();
    }

    /** The screens started since the last call, in the order they were started. */
    private List<String> startedScreens() {
        List<String> screens = new ArrayList<>();
        Intent next;
        // getNextStartedActivity hands back the latest start first, so each screen is put at index
        // 0 to restore start order; draining the list also leaves it empty for the next call.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            screens.add(0, next.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void anArrivingNotificationShowsTheBadgeAndOpeningANoticeOpensTheMessages() throws Exception {
        Host.signIn("new@example.com", "Abc123");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        // the receiver keeps the registration id; the push alias is the user and the tag the organization
        assertEquals(JPushInterface.getRegistrationID(app), AppSettings.getInstance().getPushRegisterId());
        // Read back from PushBroadcast's prefs, so these asserts show what the app registered.
        assertEquals("10002", PushBroadcast.prefs(app).getString(PushBroadcast.KEY_ALIAS, null));
        assertEquals(true, PushBroadcast.prefs(app).getStringSet(PushBroadcast.KEY_TAGS, null)
                .contains(UserSession.resolveOrganizationId()));

        // no unread message: no badge, until a notification arrives
        View badge = main.findViewById(R.id.badgeView);
        // Waits half a second, then idles the main looper, so work started when the screen opened
        // can post its result before the badge is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
        // messageId 0, systemType 1 and openType 0 is the case this test treats as a notice.
        push("{\"messageId\":0,\"systemType\":\"1\",\"openType\":\"0\"}");
        assertEquals(View.VISIBLE, badge.getVisibility());

        // a notice opens the message list above the main tabs
        startedScreens();
        openLatestNotification();
        // The tap must start the main tabs first and the message list on top of them.
        assertEquals(Arrays.asList(MainTabActivity.class.getName(), MessageListActivity.class.getName()), startedScreens());
    }

    @Test
    public void openingAMessageMarksItReadAndOpensItsScreenOnlyWhenSignedIn() throws Exception {
        Host.signIn("liming@example.com", "Abc123");
        // message 21 (open type 3: homework) is unread
        push("{\"messageId\":21,\"systemType\":\"2\",\"openType\":\"3\"}");
        openLatestNotification();
        // openType 3 leads to TaskListActivity above the main tabs.
        assertEquals(Arrays.asList(MainTabActivity.class.getName(), TaskListActivity.class.getName()), startedScreens());
        // Gives the mark-read request, sent when the message is opened, time to reach the backend
        // before the list loads.
        Thread.sleep(500);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().visible().get();
        RecyclerView list = messages.findViewById(R.id.messageRecyclerView);
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Scrolls so that position 1, taken here to be message 21, has a bound holder;
        // findViewHolderForAdapterPosition returns null for an unbound position.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        // A read message's dot is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.message_unread_dot).getVisibility());

        // signed out, a notification opens only the sign-in screen
        UserSession.clearUser();
        assertFalse(UserSession.isLoggedIn());
        push("{\"messageId\":20,\"systemType\":\"2\",\"openType\":\"1\"}");
        startedScreens();
        openLatestNotification();
        // Signed out, the tap starts only LoginActivity, with no main tabs beneath it.
        assertEquals(Arrays.asList(LoginActivity.class.getName()), startedScreens());
    }
}
