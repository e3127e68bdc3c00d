/*
 * Pages through weeks from CalendarUtils' minimum date to the end of its year range, with each
 * week's page at startIndex plus the weeks since baseDate. Swiping to another week selects the day
 * at the same place in the new week. If that day falls outside baseDate to the year end, the first
 * in-range day of the week is used instead, and the choice is reported through selectListener.
 * Tapping an in-range day reports it without paging. setSelectDate moves to a date's week from
 * outside and refreshes the adapter.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

import java.util.List;

/**
 * 周日历滚动视图
 */
public class CalendarWeekPager extends ViewPager {

    private Context context;

    /**
     * 基准时间，最小时间
     */
    public DayBean baseDate;

    /**
     * 开始索引
     */
    public int startIndex = 0;

    /**
     * 结束索引
     */
    private int endIndex;

    /**
     * 当前日期
     */
    private DayBean today;

    /**
     * 当前页面所对应的索引
     */
    private int todayIndex;


    /**
     * 适配器对象
     */
    private WeekPagerAdapter adapter;


    /**
     * 选中日期事件监听
     */
    private DaySelectListener selectListener;

    /**
     * 页面切换改变事件监听
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {

            // todayIndex holds the last selected page. Nothing happens when the new page is the
            // week of the stored selection, which is the case after CalendarView has pushed a
            // selection here.
            if (todayIndex != position) {

                // 获取当前选中日期
                DayBean select = CalendarUtils.getSelectedOrToday();
                // 按周计算选中日期
                DayBean selectWeekDate = CalendarUtils.getWeekStartDay(select.year, select.month, select.day);
                // 获取选中日期星期几
                int weekIndex = CalendarUtils.getWeekdayOfDate(select.year, select.month, select.day);


                // 滚动切换后的新日期
                DayBean indexWeekDate = getDateAtPosition(position);

                // The weeks are compared with DayBean.equals. weekIndex is used as a 1-based
                // position in the week, so with weekIndex 3 the new date is two days after the new
                // week's start.
                if (!selectWeekDate.equals(indexWeekDate)) {

                    // 对应新日期的星期几所对应的日期
                    DayBean weekDate = CalendarUtils.addDays(indexWeekDate, weekIndex - 1);

                    // 合法性验证
                    if (!isDateInRange(weekDate)) {

                        // 需要找到有效日期
                        weekDate = findValidDateInWeek(indexWeekDate);

                        // 该周内没有有效日期时不做处理
                        if (weekDate == null) {
                            // With no in-range day in the week, it returns before todayIndex is
                            // updated, so the previous page stays recorded.
                            return;
                        }

                        if (selectListener != null) {
                            selectListener.onSelect(weekDate);
                        }

                    } else {

                        if (selectListener != null) {
                            selectListener.onSelect(weekDate);
                        }

                    }

                    // The pager is already on this week, so this mainly refreshes the adapter.
                    setSelectDate(weekDate);
                }


            }

            todayIndex = position;

        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };


    public CalendarWeekPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPager();
    }

    /**
     * 获取指定position的日期
     *
     * @param position
     * @return
     */
    private DayBean getDateAtPosition(final int position) {

        int weekOffset = position - startIndex;
        // baseDate.day plus seven days per page can exceed the month's length; it is passed
        // unchanged to getWeekStartDay.
        DayBean dayBean = CalendarUtils.getWeekStartDay(baseDate.year, baseDate.month, baseDate.day + weekOffset * 7);
        return dayBean;
    }


    /**
     * 初始化日历滚动选择器
     */
    private void initPager() {

        baseDate = CalendarUtils.getMinDate();

        startIndex = CalendarUtils.getDefaultOffset();

        DayBean yearEnd = CalendarUtils.getYearEnd();

        //计算日历最大结束日期索引
        endIndex = CalendarUtils.weeksBetween(baseDate, yearEnd) + 1;

        //获取今天日期
        today = CalendarUtils.getSelectedOrToday();

        todayIndex = startIndex + CalendarUtils.weeksBetween(baseDate, today);

        adapter = new WeekPagerAdapter(context, endIndex, startIndex, baseDate, new DaySelectListener() {
            @Override
            public void onSelect(final DayBean dayBean) {


                // 有效日期处理
                if (!isDateInRange(dayBean)) {
                    // Taps on days outside baseDate to the year end are ignored. An in-range tap
                    // is reported, but the page does not move.
                    return;
                }


                //表示当前选中日期
                if (selectListener != null) {
                    selectListener.onSelect(dayBean);
                }

            }
        });

        setOffscreenPageLimit(1);


        addOnPageChangeListener(pageChangeListener);
        setAdapter(adapter);
        // todayIndex already equals this page, so the first setCurrentItem leaves onPageSelected
        // with nothing to do.
        setCurrentItem(todayIndex);
    }


    /**
     * 查找指定日期所在周内第一个有效日期
     * @param dayBean
     * @return
     */
    public DayBean findValidDateInWeek(DayBean dayBean){


        // Checks the week's days in the order getWeekDays returns them and gives the first one in
        // range, or null when none is.
        List<DayBean> weekDays = CalendarUtils.getWeekDays(dayBean.year,dayBean.month,dayBean.day);
        for(int i=0;i<weekDays.size();i++){

            if(isDateInRange(weekDays.get(i))){
                return weekDays.get(i);
            }

        }

        return null;
    }


    /**
     * 刷新日期变化
     */
    public void refreshAdapter() {
        adapter.refresh();
    }

    /**
     * 判断当前位置索引是否有效
     *
     * @param position
     * @return
     */
    public boolean isPositionValid(final int position) {
        // Both ends are inclusive, as in the month pager.
        return position >= startIndex && position <= endIndex - 1;
    }

    /**
     * 判断是否超出有效日期区间
     *
     * @param date
     * @return
     */
    public boolean isDateInRange(DayBean date) {
        // Both ends are inclusive, so baseDate and the year end themselves are valid.
        return CalendarUtils.compareDays(date, CalendarUtils.getYearEnd()) <= 0 &&
                CalendarUtils.compareDays(date, baseDate) >= 0;
    }


    /**
     * 测量自身视图布局
     * 需要用到自身嵌套布局中测量
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Measures pages with unlimited height and fixes the pager to the tallest one. That
        // one-row height is what CalendarView reports as its cell height.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            final int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        int heightSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightSize);
    }


    /**
     * 设置滚动切换事件
     *
     * @param listener
     */
    public void setOnSelectListener(final DaySelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * 日历选择器选择日期
     *
     * @param dayBean
     */
    public void setSelectDate(DayBean dayBean) {
        //获取指定基准时间和指定时间的间隔的周数
        int offset = CalendarUtils.weeksBetween(baseDate, dayBean);

        //计算当前指定日期的索引
        int index = startIndex + offset;

        // A date outside the page range leaves both the pager and the adapter untouched.
        if (!isPositionValid(index)) {
            return;
        }

        // A jump of more than one week is made without animation. The adapter is refreshed even if
        // the page stays, so the selection is redrawn.
        if (getCurrentItem() != index) {
            //判断是否需要顺滑切换
            if (Math.abs(index - getCurrentItem()) > 1) {
                //禁用滑动切换
                setCurrentItem(index, false);
            } else {
                //启用滚动切换
                setCurrentItem(index, true);
            }
        }

        adapter.refresh();
    }


}
