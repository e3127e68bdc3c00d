package cn.com.valsavel.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Steps the account and profile tests take on the app's screens. */
public final class Screens {

    private Screens() {
    }

    /** Taps the view and waits until the screen shows a toast or opens another screen; returns the toast. */
    public static String click(Activity activity, int viewId) throws InterruptedException {
        ShadowToast.reset();
        Host.tap(activity.findViewById(viewId));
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

    /** Signs in on the sign-in screen's password tab with the privacy box ticked; returns the toast, if any. */
    public static String signIn(LoginActivity login, String account, String password) throws InterruptedException {
        Host.tap(login.findViewById(R.id.tab_phone));
        tickPrivacy(login, true);
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        return click(login, R.id.btn_login);
    }

    /** Taps the sign-in screen's privacy box when it is not in the wanted state. */
    public static void tickPrivacy(LoginActivity login, boolean ticked) {
        ImageView box = login.findViewById(R.id.privacy_icon);
        Drawable.ConstantState on = login.getResources().getDrawable(R.drawable.ic_checked, null).getConstantState();
        if ((box.getDrawable().getConstantState() == on) != ticked) {
            Host.tap(box);
        }
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The row the list shows for the position, once the list has scrolled to it and laid it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("the list shows no row " + position);
        }
        return holder.itemView;
    }
}
