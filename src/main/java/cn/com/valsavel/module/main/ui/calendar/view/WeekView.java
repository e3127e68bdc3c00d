/*
 * Displays one week as a horizontal row of equally wide DayView cells. setWeekBean() rebuilds the
 * cells from a WeekBean, while bindWeek() only gives the existing cells new days. The listener is
 * passed to cells when they are built and to existing cells when it changes. init() builds
 * nothing, because no WeekBean is set yet.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.WeekBean;

import java.util.List;

public class WeekView extends LinearLayout {
	private WeekBean weekBean;
	private DaySelectListener listener;
	private Context context;

	public WeekView(Context context){
		super(context);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		this.setOrientation(HORIZONTAL);
		buildDays();
		refresh();
	}

	/**
	 * 布局星期试图
	 */
	private void buildDays(){
		if(weekBean == null){
			return;
		}
		// Clearing first means each setWeekBean() call replaces all cells instead of appending to
		// them.
		this.removeAllViews();
		List<DayBean> days = weekBean.getDayList();
		for(int i = 0 ; i<days.size() ; i++){
			DayBean day = days.get(i);
			// Zero width with weight 1 shares the row equally, so seven cells each take one
			// seventh of the width.
			LayoutParams layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight =1;
			layoutParams.gravity = Gravity.CENTER;
			DayView dayView = new DayView(context);
			dayView.setDayBean(day);
			dayView.setOnSelectListener(listener);
			addView(dayView,i,layoutParams);
		}
	}

	public void refresh(){
		for(int i=0;i<getChildCount();i++){
			DayView dayView = (DayView) getChildAt(i);
			dayView.refresh();
		}
	}

	public void bindWeek(WeekBean week){
		for(int i=0;i<getChildCount();i++){
			DayView dayView = (DayView) getChildAt(i);
			// Cell i takes day i, so the week must have at least as many days as there are cells.
			DayBean day = week.getDayList().get(i);
			dayView.setDayBean(day);
		}
	}

	/**
	 * 返回当前绑定的周数据
     */
	public WeekBean getWeekBean(){
		// Returns the bean from the last setWeekBean() call; bindWeek() does not change it.
		return weekBean;
	}

	public void setOnSelectListener(DaySelectListener listener){
		this.listener = listener;
		// Cells built before this call received the old listener, so every existing cell is
		// updated here.
		for(int i=0;i<getChildCount();i++){
			DayView dayView = (DayView) getChildAt(i);
			dayView.setOnSelectListener(listener);
		}
	}

	/**
	 * 设置周数据
     */
	public void setWeekBean(WeekBean weekBean){
		this.weekBean = weekBean;
		buildDays();
		refresh();
	}
}
