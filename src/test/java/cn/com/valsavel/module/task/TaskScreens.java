package cn.com.valsavel.module.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.retechcorp.aichinese.R;
import launcher.Host;

import org.robolectric.Robolectric;

/** Reading and tapping the homework screens in the tests. */
final class TaskScreens {

    private TaskScreens() {
    }

    /** The row at the position as the list shows it now, or null. */
    static View rowNow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row at the position, once the list has scrolled to it and shows it. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Host.waitUntil(() -> rowNow(list, position) != null);
        return rowNow(list, position);
    }

    /** The question page shown at the pager's index, once it is there. */
    static View page(ViewPager pager, int index) throws InterruptedException {
        Host.waitUntil(() -> pager.getCurrentItem() == index && pageNow(pager, index) != null);
        return pageNow(pager, index);
    }

    private static View pageNow(ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.tv_index);
            if (number != null && number.getText().toString().equals(String.valueOf(index + 1))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen the intent names, started with the intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** All visible texts under the view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
