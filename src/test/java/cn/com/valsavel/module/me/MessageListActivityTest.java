/*
 * Opens the message list through the signed-in backend and checks paging, reading and the details
 * screen. Rows are read through row, which scrolls to a position and lays it out before its view
 * is used, and unread and title build on it. Each reopened list is loaded again from the server,
 * so the read state it shows is what the server kept.
 */
package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.me.bean.MessageBean;
import cn.com.valsavel.module.task.TaskListActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The message list, reading one message, reading all, and a message's details. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // RecyclerView only has view holders for laid-out positions, so scrolling there and idling
        // the looper must come before findViewHolderForAdapterPosition, which would otherwise
        // return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A row counts as unread only while its dot is VISIBLE; INVISIBLE and GONE both count as read.
     */
    static boolean unread(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.message_unread_dot).getVisibility() == View.VISIBLE;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.message_title)).getText().toString();
    }

    private static RecyclerView openList() throws Exception {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.messageRecyclerView);
        // Waiting for a first row keeps the counts and row lookups from running before the first
        // page has arrived.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void listPagesAndReadingOneOrAllIsKeptByTheServer() throws Exception {
        RecyclerView list = openList();
        // The list's context is the activity, because openList returns only the list.
        MessageListActivity activity = (MessageListActivity) list.getContext();
        // the first page holds 20 of the user's 22 messages, newest first; scrolling to its end loads the rest
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Spring festival holiday", title(list, 0));
        // Each try scrolls up one pixel and then far past the end, so every poll makes a new
        // scroll to the bottom; the wait ends once the last 2 messages bring the count to 22.
        Host.waitUntil(() -> {
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 22;
        });

        // a notice (system type 1) opens its details; the list reloads with it read
        Host.tap(row(list, 0));
        // The details intent is only recorded here; the other test builds the details screen from
        // it.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        MessageBean bean = (MessageBean) details.getSerializableExtra("message_bean");
        assertEquals("Spring festival holiday", bean.getTitle());
        // The dot clears only after the list reloads, so its clearing is awaited.
        Host.waitUntil(() -> !unread(list, 0));

        // another message opens the screen of its open type (3: the homework list)
        assertEquals(true, unread(list, 1));
        Host.tap(row(list, 1));
        assertEquals(TaskListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // read all, then a fresh list shows no unread message
        Host.tap(activity.findViewById(R.id.readAllLayout));
        // The end of read-all is seen through its toast, which is awaited because it comes after
        // the request.
        Host.waitUntil(() -> activity.getString(R.string.allMessagesReadTips).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView reopened = openList();
        assertEquals(20, reopened.getAdapter().getItemCount());
        // Only the first three rows of the fresh first page are checked.
        for (int i = 0; i < 3; i++) {
            assertEquals(false, unread(reopened, i));
        }
    }

    @Test
    public void detailsShowTheNoticeAndItsOpenButtonOnlyWithAnOpenType() throws Exception {
        RecyclerView list = openList();
        MessageListActivity activity = (MessageListActivity) list.getContext();
        Host.tap(row(list, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        assertEquals("Spring festival holiday", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
        // The first message opens with its button GONE; the copy below with open type 3 shows how
        // the button behaves when a type is set.
        assertEquals(View.GONE, details.findViewById(R.id.details_view).getVisibility());

        MessageBean bean = (MessageBean) intent.getSerializableExtra("message_bean");
        // The changed bean goes into a new intent, so a second details screen is built for that
        // case.
        bean.setOpenType(3);
        MessageDetailsActivity withTarget = Robolectric.buildActivity(MessageDetailsActivity.class,
                new Intent(activity, MessageDetailsActivity.class).putExtra("message_bean", bean)).setup().get();
        Host.tap(withTarget.findViewById(R.id.details_view));
        assertEquals(TaskListActivity.class.getName(),
                shadowOf(withTarget).getNextStartedActivity().getComponent().getClassName());
    }
}
