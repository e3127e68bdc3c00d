package cn.com.valsavel.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.retechcorp.aichinese.R;
import launcher.Host;

import org.robolectric.shadows.ShadowToast;

/** Steps the account and profile tests take on the app's screens. */
public final class Screens {

    private Screens() {
    }

    /** Clicks the view and waits until the screen shows a toast or opens another screen; returns the toast. */
    public static String click(Activity activity, int viewId) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(viewId).performClick();
        return settle(activity);
    }

    /** Waits until the screen shows a toast, opens another screen or finishes; returns the toast. */
    public static String settle(Activity activity) throws InterruptedException {
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity opened last, checked to be of the given class. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + " but was " + next);
        }
        return next;
    }

    /** Signs in on the sign-in screen's account tab with the privacy box ticked; returns the toast, if any. */
    public static String signIn(LoginActivity login, String account, String password) throws InterruptedException {
        login.findViewById(R.id.tab_email).performClick();
        login.setPrivacyChecked(true);
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        return click(login, R.id.btn_login);
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * The item view the list's adapter makes for the position, bound as the list binds it (not laid
     * out, so no image of the item starts loading).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
