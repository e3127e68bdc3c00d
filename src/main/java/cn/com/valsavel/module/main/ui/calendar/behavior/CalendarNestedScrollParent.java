/*
 * Coordinates the calendar and the list below it during vertical nested scrolling. Scroll steps
 * from the RecyclerView are consumed in onNestedPreScroll and applied as translationY to both the
 * CalendarView and the list container, between expanded (0) and collapsed limits derived from the
 * row height and the selected row. When the gesture stops or flings, the list snaps to one limit,
 * and syncCalendarType sets the month or week layout from where the list sits. Child views are
 * looked up in onFinishInflate, which must run before any scroll callback. scrollStartY and
 * scrollStarted carry the gesture's start from pre-scroll to fling.
 */
package cn.com.valsavel.module.main.ui.calendar.behavior;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.main.ui.calendar.bean.CalendarType;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.view.CalendarView;

/**
 * 自定义日历内部嵌套协调组件
 */
public class CalendarNestedScrollParent extends LinearLayout implements NestedScrollingParent {

    /**
     * 日历视图
     */
    CalendarView calendarView;

    /**
     * 列表滚动视图
     */
    RecyclerView recyclerView;

    /**
     * 列表滚动容器视图
     */
    ViewGroup listContainer;

    /**
     * 当前手势滚动的初始位置
     */
    private float scrollStartY = -1;

    /**
     * 是否正在滚动中
     */
    private boolean scrollStarted = false;

    public CalendarNestedScrollParent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 平移变换动画
     *
     * @param view
     * @param endValue
     */
    private void animateTranslationY(final View view, final float endValue) {
        // Each call starts its own 100 ms animator from the view's current offset.
        // animateCalendarType runs two at once, so syncCalendarType runs at each end; that is
        // harmless because it only changes the type when it differs.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), endValue);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                syncCalendarType();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.start();
    }

    /**
     * 判断日历布局高度是否最大
     *
     * @return
     */
    private boolean isListAtTop() {
        return listContainer.getTranslationY() == getCalendarMaxTranY();
    }

    /**
     * 判断日历布局高度是否最小
     *
     * @return
     */
    private boolean isListAtBottom() {
        return listContainer.getTranslationY() == getListMinTranY();
    }

    /**
     * 获取变换阻尼值
     *
     * @param scale
     * @return
     */
    public float getDamping(float scale) {
        // Slows the calendar when the part below the selected row is taller than the part above
        // it. Scale 4 gives 0.25, while any scale up to 1, including 0, gives 1.
        float val = 1;
        if (scale > 1) {
            val = 1 / scale;
        }
        return val;
    }

    /**
     * 同步日历类型
     */
    public void syncCalendarType() {

        // Only the list offset decides the type: exactly at the collapsed limit means week,
        // anywhere above it means month, and an offset below the limit changes nothing. The type
        // checks keep listeners from firing when the type is already right.
        final float top = listContainer.getTranslationY();

        if (top == getListMinTranY() && calendarView.getCalendarType() != CalendarType.WEEK) {

            calendarView.setCalendarType(CalendarType.WEEK);

        } else if (top > getListMinTranY() && calendarView.getCalendarType() != CalendarType.MONTH) {

            calendarView.setCalendarType(CalendarType.MONTH);

        }
    }

    /**
     * 应用切换日历类型
     *
     * @param calendarType
     */
    public void applyCalendarType(CalendarType calendarType) {


        // Jumps both views straight to the chosen limits without animation, then lets
        // syncCalendarType set the matching layout.
        if (calendarType == CalendarType.WEEK) {

            calendarView.setTranslationY(getCalendarMinTranY());
            listContainer.setTranslationY(getListMinTranY());

        } else {

            calendarView.setTranslationY(getCalendarMaxTranY());

            listContainer.setTranslationY(getListMaxTranY());
        }

        syncCalendarType();

    }

    /**
     * 执行日历切换类型
     *
     * @param type
     */
    public void animateCalendarType(CalendarType type) {
        if (type == CalendarType.WEEK) {

            animateTranslationY(calendarView, getCalendarMinTranY());

            animateTranslationY(listContainer, getListMinTranY());

        } else {

            animateTranslationY(calendarView, getCalendarMaxTranY());

            animateTranslationY(listContainer, getListMaxTranY());
        }
    }


    /**
     * 计算日历布局变换最大高度
     *
     * @return
     */
    public float getCalendarMaxTranY() {
        return 0;
    }

    /**
     * 计算日历布局变换最小高度
     *
     * @return
     */
    public float getCalendarMinTranY() {
        // Shifts the calendar up by the rows above the selected one, so that row ends at the top
        // edge. With 40 px rows and the selection in week 3, this is -80.
        return -calendarView.getSelectedLineHeight();
    }

    /**
     * 计算列表布局变换最大高度
     *
     * @return
     */
    public float getListMaxTranY() {
        return 0;
    }

    /**
     * 计算列表布局变换最小高度
     *
     * @return
     */
    public float getListMinTranY() {
        // Moves the list up until only one row of the calendar stays uncovered. A 240 px calendar
        // with 40 px rows gives -200.
        return -calendarView.getHeight() + calendarView.getCellHeight();
    }

    /**
     * 加载完成事件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        calendarView = (CalendarView) findViewById(AppResourceIds.id.calendarView);
        recyclerView = (RecyclerView) findViewById(AppResourceIds.id.recyclerView);
        listContainer = (ViewGroup) findViewById(AppResourceIds.id.list_container);


        calendarView.addCalendarListener(new CalendarView.CalendarListener() {
            @Override
            public void onCalendarTypeChanged(CalendarType type) {

            }

            @Override
            public void onDateSelected(DayBean day) {
                // In week mode a new selection can sit on a different row, so both views are
                // re-pinned to that row's limits. The week pager is offset by the opposite of the
                // calendar's translation so it stays at the visible top.
                if (calendarView.getCalendarType() == CalendarType.WEEK) {
                    calendarView.setTranslationY(getCalendarMinTranY());
                    listContainer.setTranslationY(getListMinTranY());
                    calendarView.getWeekCalendarView().setTranslationY(-calendarView.getTranslationY());
                }
            }


        });


    }

    /**
     * 测量自身布局
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The list container is sized to the parent's height minus one calendar row, so at its
        // collapsed offset it fills the space under the visible week. The new height is used the
        // next time the children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //重新计算容器视图高度
        listContainer.getLayoutParams().height = getMeasuredHeight() - calendarView.getCellHeight();

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        // At either end the fling goes to the default handling, which leaves the list to fling its
        // own content.
        if (isListAtTop() || isListAtBottom()) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }

        // A positive distance means the list moved down since the gesture's first step, so the
        // calendar expands to month; a negative one collapses it to week, and zero changes
        // nothing. Returning true keeps the list from flinging in every one of these cases.
        float distance = listContainer.getTranslationY() - scrollStartY;


        if (distance > 0) {
            //下滑了，展开月历
            if (isListAtTop()) return true;

            applyCalendarType(CalendarType.MONTH);

        } else if (distance < 0) {
            //上滑了，收起为周历
            if (isListAtBottom()) return true;
            applyCalendarType(CalendarType.WEEK);
        }


        return true;
    }

    /**
     * Consumes vertical scroll while the calendar is between its limits. The calendar travels
     * calendarHeight and the list travels calendarHeight + listHeight, so moving the list (1 +
     * scale) times as far brings both to their limits together. Damping keeps the list at no more
     * than twice the finger distance.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        //选中行距日历顶部的高度
        int calendarHeight = calendarView.getSelectedLineHeight();

        //选中行以下的日历高度
        int listHeight = calendarView.getHeight() - calendarView.getCellHeight() - calendarHeight;

        //日历变换最大值
        float maxTranY = getCalendarMaxTranY();
        //列表布局变换最大值
        float listMaxTranY = getListMaxTranY();

        //日历变换最小值
        float minTranY = getCalendarMinTranY();
        //列表布局变换最小值
        float listMinTranY = getListMinTranY();


        if (dy < 0) {

            // When scrolling down, the list must first be back at its first item before the
            // calendar expands. This cast needs a LinearLayoutManager.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() > 0) {
                return;
            }


            if (calendarView.getTranslationY() >= maxTranY && listContainer.getTranslationY() >= listMaxTranY) {
                return;
            }

            float scale = 0;
            consumed[1] = dy;

            //计算滚动比例
            if (listHeight != 0 && calendarHeight != 0) {
                // Example: a 240 px calendar with 40 px rows and the selection in week 2 gives
                // calendarHeight 40, listHeight 160, scale 4 and factor 0.25. A step of dy = -20
                // then moves the calendar down 5 and the list down (20 + 80) x 0.25 = 25.
                scale = (listHeight * 1.0f) / (calendarHeight * 1.0f);
            }

            float factor = getDamping(scale);

            float yValue = (calendarView.getTranslationY() - consumed[1] * factor);

            //变换值不能大于最大值
            float finalYValue = (yValue >= maxTranY) ? maxTranY : yValue;

            calendarView.setTranslationY(finalYValue);


            yValue = (listContainer.getTranslationY() - (consumed[1] + scale * consumed[1]) * factor);
            //变换值不能大于最大值
            finalYValue = (yValue >= listMaxTranY) ? listMaxTranY : yValue;

            listContainer.setTranslationY(finalYValue);


            // The offset after the gesture's first step becomes the reference onNestedPreFling
            // uses to tell the direction.
            if (!scrollStarted) {
                scrollStartY = finalYValue;
                scrollStarted = true;
            }

            syncCalendarType();

        } else if (dy > 0) {

            // When fully collapsed, the type is synced and dy is left unconsumed, so the list
            // content scrolls.
            if (calendarView.getTranslationY() <= minTranY && listContainer.getTranslationY() <= listMinTranY) {

                syncCalendarType();

                return;
            }

            float scale = 0;
            consumed[1] = dy;

            //计算滚动比例
            if (listHeight != 0 && calendarHeight != 0) {
                scale = (listHeight * 1.0f) / (calendarHeight * 1.0f);
            }

            float factor = getDamping(scale);

            float yValue = (calendarView.getTranslationY() - consumed[1] * factor);

            //变换值不能小于最小值
            float finalYValue = (yValue <= minTranY) ? minTranY : yValue;

            calendarView.setTranslationY(finalYValue);


            yValue = (listContainer.getTranslationY() - (consumed[1] + scale * consumed[1]) * factor);

            //变换值不能小于最小值
            finalYValue = (yValue <= listMinTranY) ? listMinTranY : yValue;

            // In this direction the type is not synced while moving. Week is set only once both
            // limits are reached, either by the check above or when a snap animation ends.
            if (!scrollStarted) {
                scrollStartY = finalYValue;
                scrollStarted = true;
            }

            listContainer.setTranslationY(finalYValue);

        }

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.i("CalendarNestScroll", "onStartNestedScroll target height=" + target.getHeight());
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * 停止滚动
     *
     * @param target
     */
    @Override
    public void onStopNestedScroll(final View target) {
        super.onStopNestedScroll(target);
        scrollStarted = false;
        // Snaps to the nearer state by half the calendar height. With a 240 px calendar, a list
        // offset of -150 animates to week and -100 animates to month; an offset already at that
        // limit is not animated.
        int minDis = calendarView.getHeight() / 2;
        float top = listContainer.getTranslationY();
        if (top < -minDis && top != getListMinTranY()) {
            animateCalendarType(CalendarType.WEEK);
        } else if (top >= -minDis && top != getListMaxTranY()) {
            animateCalendarType(CalendarType.MONTH);
        }
    }
}
