package cn.com.valsavel.module.main;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;
import cn.com.valsavel.module.main.ui.calendar.view.CalendarWeekPager;
import cn.com.valsavel.module.main.ui.calendar.view.DayView;
import cn.com.valsavel.module.main.ui.calendar.view.MonthView;
import cn.com.valsavel.module.main.ui.calendar.view.WeekView;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the home and study tests read from and do on the screens. */
final class Screens {

    private Screens() {
    }

    /** The shown texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The lesson titles (tv_title) of the rows a list shows. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                out.add(title.getText().toString().trim());
            }
        }
        return out;
    }

    /** The row of the list whose title is the given one. */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && t.getText().toString().trim().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** The fragment of the given type among the main tabs. */
    static <T extends Fragment> T tab(MainTabActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Drags a finger over the view from its point at fromY (in its pixels) by dy pixels, down if positive. */
    static void drag(View view, int fromY, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + fromY;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 11 * 16, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The cell of the day in the month page the grid shows now. */
    static View monthDay(View calendar, DayBean day) {
        ViewGroup pager = calendar.findViewById(R.id.month_pager);
        int index = CalendarUtils.getMonthGrid(day.year, day.month).indexOf(day);
        for (int i = 0; i < pager.getChildCount(); i++) {
            MonthView page = (MonthView) pager.getChildAt(i);
            if (page.getGlobalVisibleRect(new Rect())) {
                DayView cell = (DayView) ((ViewGroup) page.getChildAt(index / 7)).getChildAt(index % 7);
                TextView text = cell.findViewById(R.id.day_text);
                if (text.getText().toString().equals(String.valueOf(day.day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no shown month cell for " + day);
    }

    /** Swipes the week strip to the day's week, as a user would, and taps the day. */
    static void tapDay(View calendar, DayBean day) throws InterruptedException {
        CalendarWeekPager pager = calendar.findViewById(R.id.week_pager);
        int index = pager.startIndex + CalendarUtils.weeksBetween(pager.baseDate, day);
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, false);
        }
        List<DayBean> week = CalendarUtils.getWeekDays(day.year, day.month, day.day);
        Host.waitUntil(() -> weekView(pager, week) != null);
        int weekday = CalendarUtils.getWeekdayOfDate(day.year, day.month, day.day);
        Host.tap(weekView(pager, week).getChildAt(weekday - 1));
    }

    /** The page of the strip that shows the given week. */
    private static WeekView weekView(CalendarWeekPager pager, List<DayBean> week) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            WeekView view = (WeekView) pager.getChildAt(i);
            boolean same = view.getChildCount() == 7;
            for (int d = 0; same && d < 7; d++) {
                TextView text = ((DayView) view.getChildAt(d)).findViewById(R.id.day_text);
                same = text.getText().toString().equals(String.valueOf(week.get(d).day));
            }
            if (same) {
                return view;
            }
        }
        return null;
    }
}
