/*
 * Hosts a month pager and a week pager inflated from one layout and keeps them on the same
 * selection. A pick in either pager is stored through CalendarUtils.setSelectedDay, reported to
 * every CalendarListener, then pushed into the other pager with setSelectDate. setCalendarType
 * shows one pager and hides the other. The row sizes this view reports are what
 * CalendarNestedScrollParent uses to compute its scroll limits.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.CalendarType;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历视图
 */
public class CalendarView extends NestedScrollView {

    private Context context;


    private List<CalendarListener> listeners;
    /**
     * 月视图实现
     */
    private CalendarMonthPager monthPager;

    /**
     * 周视图实现
     */
    private CalendarWeekPager weekPager;


    /**
     * 当前显示日期
     */
    private DayBean currentDate;

    /**
     * 当前日历类型
     */
    private CalendarType calendarType;


    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化日历
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;

        // The list must exist before setCalendarType below, which loops over it; at that point no
        // listener is registered yet.
        listeners = new ArrayList<>();

        View contentView = LayoutInflater.from(context).inflate(AppResourceIds.layout.calendar_view, this);

        monthPager = (CalendarMonthPager) contentView.findViewById(AppResourceIds.id.month_pager);
        weekPager = (CalendarWeekPager) contentView.findViewById(AppResourceIds.id.week_pager);

        // 初始化周
        weekPager.setOnSelectListener(new DaySelectListener() {
            @Override
            public void onSelect(DayBean dayBean) {
                //表示当前选中日期
                notifyDateSelected(dayBean);
                //选中日期同步主视图
                monthPager.setSelectDate(dayBean);
            }
        });
        //初始化月主视图
        monthPager.setOnSelectListener(new DaySelectListener() {
            @Override
            public void onSelect(DayBean dayBean) {
                //表示当前选中日期
                notifyDateSelected(dayBean);
                //选中日期同步周视图
                weekPager.setSelectDate(dayBean);
            }
        });


        currentDate = new DayBean();

        setCalendarType(CalendarType.MONTH);

    }

    /**
     * 当日期被手动点击时，通知所有日历事件监听器
     *
     * @param dayBean
     */
    private void notifyDateSelected(DayBean dayBean) {
        // The day is stored before listeners run. Anything that reads getSelectedOrToday in
        // response, including the pagers' page checks, therefore already sees it.
        CalendarUtils.setSelectedDay(dayBean);
        for (CalendarView.CalendarListener listener : listeners) {
            listener.onDateSelected(dayBean);
        }
    }

    /**
     * 刷新两个滚动视图的布局
     */
    public void refreshPagers() {
        monthPager.refreshAdapter();
        weekPager.refreshAdapter();
    }

    /**
     * 添加日历监听
     *
     * @param listener
     */
    public void addCalendarListener(final CalendarListener listener) {
        // A listener that is already in the list is not added again, so one registration never
        // produces duplicate notifications.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 获取当前日历类型
     *
     * @return
     */
    public CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * 获取周模式下一单元格高度
     * 一个单元格的高度就是一行的高度
     *
     * @return
     */
    public int getCellHeight() {
        // The week pager is one row high, so its measured height is the row height; it reads 0
        // before the first measure.
        return weekPager.getMeasuredHeight();
    }


    /**
     * 获取当前所选日期所在行距顶部的高度
     *
     * @return
     */
    public int getSelectedLineHeight() {
        DayBean dayBean = CalendarUtils.getSelectedOrToday();
        int weeks = CalendarUtils.getWeekOfMonth(dayBean.year, dayBean.month, dayBean.day);
        // Week 1 gives 0, and week 3 with 40 px rows gives 80.
        return (weeks - 1) * weekPager.getMeasuredHeight();
    }

    /**
     * 获取周模式日历视图
     *
     * @return
     */
    public View getWeekCalendarView() {
        return weekPager;
    }


    /**
     * 测量自身视图布局
     * 需要用到自身嵌套布局中测量
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same wrap-to-tallest-child measuring as the pagers, so the view takes its
        // content's height.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            final int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置日历类型
     * 更根据设置的类型来计算当前视图的布局
     *
     * @param calendarType
     */
    public void setCalendarType(final CalendarType calendarType) {
        this.calendarType = calendarType;

        if (calendarType == CalendarType.MONTH) {
            monthPager.setVisibility(VISIBLE);
            // INVISIBLE keeps the hidden pager's space in the layout, so switching the type does
            // not change the calendar's height.
            weekPager.setVisibility(View.INVISIBLE);
        } else {
            monthPager.setVisibility(View.INVISIBLE);
            weekPager.setVisibility(VISIBLE);
            // The parent may have translated this view up. Moving the week pager down by the same
            // amount keeps it at the visible top; for example, -80 on the calendar gives +80 here.
            weekPager.setTranslationY(-getTranslationY());
        }

        // Listeners are told on every call, even when the type does not change.
        for (final CalendarListener listener : listeners) {
            listener.onCalendarTypeChanged(this.calendarType);
        }
    }

    /**
     * 设置外部选定的日期
     *
     * @param date
     */
    public void setCurrentDate(final DayBean date) {
        // Handles a date set from outside: it is stored and reported first, then both pagers move
        // to it.
        notifyDateSelected(date);

        weekPager.setSelectDate(date);
        monthPager.setSelectDate(date);

    }

    /**
     * 日历事件监听
     * UI更新和状态同步
     */

    public interface CalendarListener {
        /**
         * 日历选中日期切换事件
         *
         * @param day
         */
        void onDateSelected(final DayBean day);

        /**
         * 日历类型切换事件
         *
         * @param type
         */
        void onCalendarTypeChanged(final CalendarType type);
    }

}
