/*
 * Shows a lesson calendar and the list of lessons for the day picked on it. Picking a day, pulling
 * to refresh or a bus event starts a load. loadMonthLessons fetches lessons over a wide span
 * around the picked month and turns their start times into day marks on the calendar.
 * loadWeekLessons fetches the picked day's lessons into the list. selectedDay holds the day both
 * loads read, and refreshing blocks new picks from the start of a pull-refresh until the day
 * request answers. Tapping a row opens its task screen or its course through CourseOpenHelper.
 */
package cn.com.valsavel.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.adapter.ScheduleAdapter;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.LessionListBean;
import cn.com.valsavel.module.main.misc.LessonCommentedEvent;
import cn.com.valsavel.module.main.misc.LiveClassClosedEvent;
import cn.com.valsavel.module.main.ui.calendar.bean.CalendarType;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;
import cn.com.valsavel.module.main.ui.calendar.view.CalendarView;
import cn.com.valsavel.module.me.event.OrganizationChangedEvent;
import cn.com.valsavel.module.task.TaskDetailsActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.module.task.TaskResultActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程日历
 */
public class LessonCalendarFragment extends BaseFragment {

    private CalendarView calendarView;
    private TextView dateTitleView;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ScheduleAdapter lessonAdapter;
    private LinearLayout taskListContainer;
    private View todayButton;

    /**
     * Day last picked on the calendar. It is null until the first pick, and both loaders read it,
     * so it must be set before they run.
     */
    private DayBean selectedDay;
    /**
     * Backing list handed to the adapter and read by the row click handlers, which index it by
     * position. It is only cleared and refilled, never reassigned.
     */
    private List<LessionBean> lessons = new ArrayList<>();
    /**
     * True from onRefresh until the day request answers, or until it finds no picked day. While it
     * is set, calendar picks are ignored.
     */
    private boolean refreshing;

    /**
     * Opens the task behind a lesson. A work_finish_status of 2 leads to the result screen and any
     * other value to the details screen; both get the lesson's work_id as task_id. A null lesson
     * does nothing.
     */
    private void openLesson(LessionBean lessionBean) {
        if (lessionBean == null) {
            return;
        }
        Intent intent = null;
        if (lessionBean.getWork_finish_status() == 2) {
            intent = new Intent(activity, TaskResultActivity.class);
        } else {
            intent = new Intent(activity, TaskDetailsActivity.class);
        }
        intent.putExtra("task_id", lessionBean.getWork_id());
        startActivity(intent);
    }

    private void initViews() {
        calendarView = findViewById(R.id.calendarView);
        dateTitleView = findViewById(R.id.dateTitleView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.lessonRefreshLayout);
        taskListContainer = findViewById(R.id.taskListContainer);
        todayButton = findViewById(R.id.todayButton);

        // The adapter receives the same list object the click handlers read, so a position from a
        // callback indexes lessons directly.
        lessonAdapter = new ScheduleAdapter(context, lessons);
        lessonAdapter.setOnScheduleClickListener(new ScheduleAdapter.OnScheduleClickListener() {
            @Override
            public void onPositionClick(int position) {
                openLesson(lessons.get(position));
            }

            @Override
            public void onItemClick(View v, int position) {
                // Opening a course is handed to CourseOpenHelper, whose callbacks drive the
                // loading indicator. It is shown when ready and hidden on finish or error, and the
                // error text is shown as a message.
                CourseOpenHelper.newInstance().open(context, lessons.get(position), new CourseOpenHelper.OpenListener() {
                    @Override
                    public void onReady() {
                        showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showMessage(msg);
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lessonAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = recyclerView.getWidth();
                if (width > 0) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        calendarView.addCalendarListener(new CalendarView.CalendarListener() {
            @Override
            public void onCalendarTypeChanged(CalendarType calendarType) {

            }

            @Override
            public void onDateSelected(DayBean day) {
                // A pick made during a refresh is dropped, so selectedDay does not change under a
                // running request.
                if (refreshing) {
                    return;
                }
                dateTitleView.setText(getString(R.string.month_mark, day.getYear(), day.getMonth()));
                // 年份或月份变化时重新加载当月课程
                if (selectedDay == null || selectedDay.year != day.year || selectedDay.month != day.month) {
                    // selectedDay is set before loadMonthLessons because that method reads it to
                    // build its range. For example, moving from a day in month 3 to one in month 4
                    // reloads marks, while moving within month 4 does not.
                    selectedDay = day;
                    loadMonthLessons();
                }
                selectedDay = day;
                // autoRefresh fires the onRefresh listener below, which reloads the marks and the
                // picked day's list.
                refreshLayout.autoRefresh();
            }
        });
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToToday();
            }
        });

        // Waits until the calendar has been measured (width above zero), then switches to week
        // mode and jumps to the current day. It then removes itself, so this runs only once.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = calendarView.getWidth();
                if (width > 0) {
                    calendarView.setCalendarType(CalendarType.WEEK);
                    goToToday();
                    calendarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        taskListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaskListActivity.class);
                startActivity(intent);
            }
        });

        refreshLayout.setEnableAutoLoadMore(true);
        // A pull sets refreshing and starts both loads. Only the day load's callbacks clear the
        // flag and end the refresh animation.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                loadMonthLessons();
                loadWeekLessons();
            }
        });
    }

    /**
     * Moves the calendar to the day held by a newly built DayBean.
     */
    private void goToToday() {
        DayBean nowDay = new DayBean();
        calendarView.setCurrentDate(nowDay);
    }

    /**
     * Fetches lessons in a range around selectedDay's month and marks each lesson's start day on
     * the calendar. It does nothing while no day is picked and never touches the refresh state or
     * the flag.
     */
    private void loadMonthLessons() {
        if (selectedDay == null) {
            return;
        }
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        int currentMonth = selectedDay.month - 1;
        // 查询范围在当前月份前后各扩展半个月
        long monthStart = TimeUtils.dateStartMillis(selectedDay.year, currentMonth, -15);
        long monthEnd = TimeUtils.dateEndMillis(selectedDay.year, currentMonth + 1, 15);
        String start = TimeUtils.formatUtcWith(monthStart, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String end = TimeUtils.formatUtcWith(monthEnd, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        params.put("begin_time", start);
        params.put("end_time", end);
        // Page 0 with a size of 10000 asks for the whole range in one page.
        params.put("current", 0);
        params.put("organization_id", UserSession.resolveOrganizationId());
        params.put("size", 10000);

        ServiceFactory
            .getAiLessionService()
            .getLessionList(UserSession.getInstance().getUserId(), params)
            .enqueue(new ValsaVelCallBack<LessionListBean>() {
                @Override
                public void onSuccess(LessionListBean lessonList) {
                    // The answer may arrive after the fragment is detached; returning then keeps
                    // the callback from touching views of a fragment that is no longer added.
                    if (!isAdded()) {
                        return;
                    }
                    if (lessonList != null && lessonList.getRecords() != null) {
                        ArrayList<String> days = new ArrayList<>();
                        // Each record's begin_time is parsed as GMT and turned into the string of
                        // its calendar day, so a day with two lessons appears twice in the list.
                        for (LessionBean lession : lessonList.getRecords()) {
                            String dayString = CalendarUtils.dayFromMillis(TimeUtils.parseGmtTime(lession.getBegin_time())).toString();
                            days.add(dayString);
                        }
                        CalendarUtils.setDateMarks(days);
                        // 刷新日历上的课程标记
                        calendarView.refreshPagers();
                    }
                }

                @Override
                public void onError(ErrorCode errorInfo) {
                    if (!isAdded()) {
                        return;
                    }
                }
            });
    }

    /**
     * Loads the lessons of the single picked day, from its first to its last millisecond. For
     * day-of-year 45 the range runs from the start of day 45 to the start of day 46 minus one.
     * With no day picked it ends the refresh as failed and clears refreshing.
     */
    private void loadWeekLessons() {
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        if (selectedDay == null) {
            refreshLayout.finishRefresh(false);
            refreshing = false;
            return;
        }
        int currentMonth = selectedDay.month - 1;
        int currentDayOfYear = TimeUtils.dayOfYearOf(selectedDay.year, currentMonth, selectedDay.day);
        long dayStartMillis = TimeUtils.yearDayStartMillis(selectedDay.year, currentDayOfYear);
        // Subtracting 1 ends the range on the last millisecond of the day, so the next day's start
        // is not included.
        long dayEndMillis = TimeUtils.yearDayStartMillis(selectedDay.year, currentDayOfYear + 1) - 1;
        String start = TimeUtils.formatUtcWith(dayStartMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String end = TimeUtils.formatUtcWith(dayEndMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        params.put("begin_time", start);
        params.put("end_time", end);
        params.put("current", 0);
        params.put("organization_id", UserSession.resolveOrganizationId());
        params.put("size", 10000);

        ServiceFactory
            .getAiLessionService()
            .getLessionList(UserSession.getInstance().getUserId(), params)
            .enqueue(new ValsaVelCallBack<LessionListBean>() {
                @Override
                public void onSuccess(LessionListBean lessonList) {
                    if (!isAdded()) {
                        return;
                    }
                    // The refresh animation ends first, and the empty-state text is set on each
                    // successful answer before the rows are updated.
                    refreshLayout.finishRefresh();
                    lessonAdapter.setEmptyTips(getString(R.string.no_record));
                    if (lessonList != null && lessonList.getRecords() != null) {
                        // The list is cleared and refilled in place so the adapter and click
                        // handlers keep reading the same object. When rows exist, the view scrolls
                        // back to the first one.
                        lessons.clear();
                        lessons.addAll(lessonList.getRecords());
                        lessonAdapter.setEmptyVisible(lessons.size() == 0);
                        lessonAdapter.notifyDataSetChanged();
                        if (lessons.size() > 0) {
                            recyclerView.scrollToPosition(0);
                        }

                    } else {
                        // A null answer or null records shows the empty state but leaves lessons
                        // as it was.
                        lessonAdapter.setEmptyVisible(true);
                        lessonAdapter.notifyDataSetChanged();
                    }

                    refreshing = false;
                }

                @Override
                public void onError(ErrorCode errorInfo) {
                    if (!isAdded()) {
                        return;
                    }
                    // On failure the refresh ends as failed and the error goes to the shared
                    // handleError.
                    refreshLayout.finishRefresh(false);
                    handleError(errorInfo);
                    refreshing = false;
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the activity's vp container as parent for layout parameters
        // only, and is not attached. context is set before initViews, which needs it for the
        // adapter and layout manager.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_student, (ViewGroup)getActivity().findViewById(
            R.id.vp), false);
        context = getActivity();
        initViews();
        setPageName("课程页面");
    }

    /**
     * A commented lesson reruns the full refresh, reloading both marks and the day list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonCommentedEvent event) {
        refreshLayout.autoRefresh();
    }

    /**
     * A closed live class reloads only the day's list, without setting refreshing or reloading
     * marks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveClassClosedEvent event) {
        loadWeekLessons();
    }

    /**
     * An organization change reruns the full refresh, since organization_id is sent in both
     * requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrganizationChangedEvent event) {
        refreshLayout.autoRefresh();
    }
}
