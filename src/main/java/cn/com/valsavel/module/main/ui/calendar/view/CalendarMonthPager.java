/*
 * Pages through months from CalendarUtils' minimum date to the end of its year range, with each
 * month's page at startIndex plus the months since baseDate. Swiping to another month selects that
 * month's first day, and tapping a day of the previous or next month selects it and pages one
 * step. Both report through selectListener, which CalendarView uses to store the selection and
 * update the week pager. setSelectDate moves to a date's month from outside and refreshes the
 * adapter.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.DayState;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

/**
 * 月日历滚动视图
 */
public class CalendarMonthPager extends ViewPager {

    private Context context;

    /**
     * 基准时间，最小时间
     */
    public DayBean baseDate;

    /**
     * 开始索引
     */
    private int startIndex;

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
    private MonthPagerAdapter adapter;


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


            // todayIndex holds the last selected page, not today's. A new page triggers a
            // selection only when its month differs from the stored selection. After a tap on
            // another month the listener has already stored that day, so this check prevents a
            // second notification.
            if (todayIndex != position) {
                DayBean today = CalendarUtils.getSelectedOrToday();
                DayBean dayBean = getDateAtPosition(position);

                if (today.year != dayBean.year || today.month != dayBean.month) {

                    if (selectListener != null) {
                        selectListener.onSelect(dayBean);
                    }

                    // The pager is already on this page, so this call in effect only refreshes the
                    // adapter.
                    setSelectDate(dayBean);
                }
            }

            todayIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };


    public CalendarMonthPager(final Context context, final AttributeSet attrs) {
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

        // The month value is baseDate.month plus the page offset, which can pass twelve; it goes
        // unchanged to getFirstDayOfMonth.
        int monthOffset = position - startIndex;
        DayBean dayBean = CalendarUtils.getFirstDayOfMonth(baseDate.year, baseDate.month + monthOffset);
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
        endIndex = CalendarUtils.monthsBetween(baseDate, yearEnd) + 1;

        //获取今天日期
        today = CalendarUtils.getSelectedOrToday();

        todayIndex = startIndex + CalendarUtils.monthsBetween(baseDate, today);

        adapter = new MonthPagerAdapter(context, endIndex, startIndex, baseDate, new DaySelectListener() {
            @Override
            public void onSelect(final DayBean dayBean) {
                int index;
                // A tap on a neighbouring month's day pages one step in that direction. If that
                // page is outside the valid range, the tap is ignored without any notification. A
                // tap on the current month only notifies and leaves the page where it is.
                if (dayBean.state == DayState.NEXT_MONTH) { // 点击下个月
                    index = getCurrentItem() + 1;

                    //判断当前位置是否在有效范围内
                    if (!isPositionValid(index)) {
                        return;
                    }

                    if (selectListener != null) {
                        selectListener.onSelect(dayBean);
                    }
                } else if (dayBean.state == DayState.PAST_MONTH) {
                    index = getCurrentItem() - 1;

                    //判断当前位置是否在有效范围内
                    if (!isPositionValid(index)) {
                        return;
                    }

                    if (selectListener != null) {
                        selectListener.onSelect(dayBean);
                    }
                } else {   // 点击当月
                    //表示当前选中日期
                    if (selectListener != null) {
                        selectListener.onSelect(dayBean);
                    }
                    return;
                }

                //切换年月日
                setCurrentItem(index, true);

                //刷新界面
                refreshAdapter();
            }
        });

        // Keeps one page alive on each side, so the neighbouring months are ready for a swipe.
        setOffscreenPageLimit(1);


        addOnPageChangeListener(pageChangeListener);
        setAdapter(adapter);
        // todayIndex already equals this page, so the listener's guard leaves this first move with
        // nothing to do.
        setCurrentItem(todayIndex);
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
        // Both ends are inclusive; for example, startIndex 0 and endIndex 12 allow pages 0 to 11.
        return position >= startIndex && position <= endIndex - 1;
    }


    /**
     * 测量自身视图布局
     * 需要用到自身嵌套布局中测量
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each page with unlimited height and fixes the pager to the tallest one, so it
        // wraps its content instead of filling the parent. With no pages, the height is 0.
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

        //获取指定基准时间和指定时间的间隔的月份数量
        int offset = CalendarUtils.monthsBetween(baseDate, dayBean);

        //计算当前指定日期的索引
        int index = startIndex + offset;

        // A date outside the range leaves both the page and the adapter untouched.
        if (!isPositionValid(index)) {
            return;
        }

        // A jump of more than one page skips the scroll animation, while a neighbouring page
        // scrolls smoothly.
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

        // The adapter is refreshed even when the page does not change, so a new selection inside
        // the shown month is redrawn.
        adapter.refresh();
    }


}
