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
import cn.com.valsavel.module.main.ui.calendar.bean.CalendarType;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.DayState;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;
import cn.com.valsavel.module.main.ui.calendar.view.CalendarView;
import cn.com.valsavel.module.task.TaskDetailsActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The study calendar, the study tab of MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class LessonCalendarFragmentTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
    }

    @Test
    public void studyTabListsTheSelectedDayMarksLessonDaysAndSwitchesDays() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(activity.findViewById(R.id.ll_main_tab_order));
        View study = Screens.tab(activity, LessonCalendarFragment.class).getView();
        RecyclerView list = study.findViewById(R.id.recyclerView);
        DayBean today = CalendarUtils.getToday();
        Host.waitUntil(() -> Screens.titles(list).contains("Tones in Daily Speech"));
        assertEquals(activity.getString(R.string.month_mark, today.year, today.month),
                ((TextView) study.findViewById(R.id.dateTitleView)).getText().toString());

        // the days of the student's lessons are marked, not the day of an open class he does not take
        List<String> marks = CalendarUtils.getDateMarks();
        assertTrue(marks.contains(today.toString()));
        assertTrue(marks.contains(CalendarUtils.addDays(today, -1).toString()));
        assertTrue(marks.contains(CalendarUtils.addDays(today, 1).toString()));
        assertTrue(marks.contains(CalendarUtils.addDays(today, 3).toString()));
        assertFalse(marks.contains(CalendarUtils.addDays(today, 5).toString()));

        // tomorrow: only this student's lesson, not yet open
        Screens.tapDay(study, CalendarUtils.addDays(today, 1));
        Host.waitUntil(() -> Screens.titles(list).equals(Collections.singletonList("Greetings and Introductions")));
        View row = Screens.row(list, "Greetings and Introductions");
        assertEquals(activity.getString(R.string.schedule_upcoming),
                ((TextView) row.findViewById(R.id.tv_schedule_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layout_review).getVisibility());

        // yesterday: over, with its replay, and it can be reviewed
        Screens.tapDay(study, CalendarUtils.addDays(today, -1));
        Host.waitUntil(() -> Screens.titles(list).contains("Family Members"));
        row = Screens.row(list, "Family Members");
        assertEquals(activity.getString(R.string.schedule_playback),
                ((TextView) row.findViewById(R.id.tv_schedule_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_review).getVisibility());
        // its homework chip opens the homework, not yet done
        Host.tap(row.findViewById(R.id.layout_work));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5002L, next.getLongExtra("task_id", 0));

        // the homework entry opens the homework list
        Host.tap(study.findViewById(R.id.taskListContainer));
        assertEquals(TaskListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggingTheWeekStripDownShowsTheMonthGridWhoseDaysListTheirLessons() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(activity.findViewById(R.id.ll_main_tab_order));
        View study = Screens.tab(activity, LessonCalendarFragment.class).getView();
        RecyclerView list = study.findViewById(R.id.recyclerView);
        CalendarView calendar = study.findViewById(R.id.calendarView);
        View week = study.findViewById(R.id.week_pager);
        View month = study.findViewById(R.id.month_pager);
        Host.waitUntil(() -> Screens.titles(list).contains("Tones in Daily Speech"));
        assertEquals(CalendarType.WEEK, calendar.getCalendarType());
        assertFalse(month.isShown());
        // the list starts right under the week strip and reaches the bottom of the tab
        View container = study.findViewById(R.id.list_container);
        View parent = (View) container.getParent();
        int[] weekAt = new int[2];
        int[] listAt = new int[2];
        int[] parentAt = new int[2];
        week.getLocationInWindow(weekAt);
        container.getLocationInWindow(listAt);
        parent.getLocationInWindow(parentAt);
        assertEquals(weekAt[1] + week.getHeight(), listAt[1]);
        assertEquals(parentAt[1] + parent.getHeight(), listAt[1] + container.getHeight());

        // down on the week strip: the month grid opens and the list moves below it
        Screens.drag(week, week.getHeight() / 2, 300);
        Host.waitUntil(() -> calendar.getCalendarType() == CalendarType.MONTH && month.isShown());
        Host.waitUntil(() -> container.getTranslationY() == 0 && calendar.getTranslationY() == 0);

        // a day of the grid lists its lessons: the day before or after today, in this month
        DayBean today = CalendarUtils.getToday();
        DayBean day = CalendarUtils.addDays(today, 1);
        String title = "Greetings and Introductions";
        if (day.month != today.month) {
            day = CalendarUtils.addDays(today, -1);
            title = "Family Members";
        }
        Host.tap(Screens.monthDay(study, day));
        String shown = title;
        Host.waitUntil(() -> Screens.titles(list).contains(shown));

        // up on the grid: back to the week strip
        Screens.drag(month, month.getHeight() - 10, -300);
        Host.waitUntil(() -> calendar.getCalendarType() == CalendarType.WEEK && week.isShown() && !month.isShown());
    }

    @Test
    public void calendarDateRules() {
        // a month page is six weeks from the Sunday on or before the 1st; Feb 2024 has 29 days
        List<DayBean> grid = CalendarUtils.getMonthGrid(2024, 2);
        assertEquals(42, grid.size());
        assertEquals(new DayBean(2024, 1, 28), grid.get(0));
        assertEquals(DayState.PAST_MONTH, grid.get(3).state);
        assertEquals(new DayBean(2024, 2, 1), grid.get(4));
        assertEquals(DayState.CURRENT_MONTH, grid.get(4).state);
        assertEquals(new DayBean(2024, 2, 29), grid.get(32));
        assertEquals(DayState.CURRENT_MONTH, grid.get(32).state);
        assertEquals(DayState.NEXT_MONTH, grid.get(33).state);
        assertEquals(new DayBean(2024, 3, 9), grid.get(41));

        // a week strip runs Sunday to Saturday across the month end
        List<DayBean> week = CalendarUtils.getWeekDays(2024, 3, 1);
        assertEquals(new DayBean(2024, 2, 25), week.get(0));
        assertEquals(new DayBean(2024, 3, 2), week.get(6));

        // leap years, and months out of range wrap into the next or previous year
        assertEquals(28, CalendarUtils.getDaysInMonth(1900, 2));
        assertEquals(29, CalendarUtils.getDaysInMonth(2000, 2));
        assertEquals(28, CalendarUtils.getDaysInMonth(2023, 2));
        assertEquals(31, CalendarUtils.getDaysInMonth(2023, 0));
        assertEquals(31, CalendarUtils.getDaysInMonth(2023, 13));

        // pages count whole weeks; days roll over month and year ends
        assertEquals(0, CalendarUtils.weeksBetween(new DayBean(2024, 3, 3), new DayBean(2024, 3, 9)));
        assertEquals(1, CalendarUtils.weeksBetween(new DayBean(2024, 3, 9), new DayBean(2024, 3, 10)));
        assertEquals(new DayBean(2024, 1, 1), CalendarUtils.addDays(new DayBean(2023, 12, 31), 1));
        assertEquals(new DayBean(2024, 2, 29), CalendarUtils.addDays(new DayBean(2024, 3, 1), -1));
        assertEquals(-1, CalendarUtils.compareDays(new DayBean(2023, 12, 31), new DayBean(2024, 1, 1)));
        assertEquals(1, CalendarUtils.monthsBetween(new DayBean(2023, 12, 31), new DayBean(2024, 1, 1)));
    }
}
