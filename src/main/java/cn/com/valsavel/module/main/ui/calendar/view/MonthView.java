/*
 * Lays out one month as a vertical stack of WeekView rows. setMonth() normalises the year and
 * month through Calendar, gets the month grid from CalendarUtils, wraps it in a MonthBean and
 * rebinds any existing rows. buildWeeks() creates the rows only once, so init() must call
 * setMonth() first to supply monthBean. Row clicks are forwarded to whatever listener is set at
 * the time of the click.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.MonthBean;
import cn.com.valsavel.module.main.ui.calendar.bean.WeekBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends LinearLayout {
	private int monthNumber;//当前月份
	private int year;
	private DaySelectListener listener;//选中日期监听

	private MonthBean monthBean;//月历对象
	private List<WeekView> weekViews;//存储每周View

	private Context context;

	public MonthView(Context context,int year,int month){
		super(context);
		init(context,year,month);
	}

	private void init(Context context,int year,int month){
		this.setOrientation(VERTICAL);
		this.context = context;
		weekViews = new ArrayList<>();
		setMonth(year,month);
		buildWeeks();
	}

	//布局月视图
	private void buildWeeks(){
		if(monthBean == null){
			return;
		}
		// Rows are built only once; later months reuse them through bindWeeks(), so the row count
		// stays that of the first month.
		if(getChildCount() > 0){
			return;
		}

		this.removeAllViews();
		List<WeekBean> weeks = monthBean.getWeekList();
		weekViews.clear();
		for(int i = 0 ; i < weeks.size() ; i++){
			WeekBean week = weeks.get(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			WeekView weekView = new WeekView(context);
			weekView.setWeekBean(week);
			// The listener field is read at click time, so a listener set later with
			// setOnSelectListener() still receives clicks from existing rows.
			weekView.setOnSelectListener(new DaySelectListener() {
				@Override
				public void onSelect(DayBean day) {
					if(listener != null){
						listener.onSelect(day);
					}
				}
			});

			addView(weekView,i,layoutParams);
			weekViews.add(weekView);
		}
	}

	public void refresh(){
		for(int i=0;i<getChildCount();i++){
			// The cast holds because buildWeeks() adds only WeekView children.
			WeekView weekView = (WeekView) getChildAt(i);
			weekView.refresh();
		}
	}

	public void setMonth(int year,int month){
		Calendar cal = Calendar.getInstance();
		// Setting day 1 first keeps the date valid; a current date of the 31st moved to a 30-day
		// month would otherwise roll into the next month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		// Calendar months are zero-based and lenient, so month 13 becomes January of the following
		// year and month 0 becomes December of the previous year.
		cal.set(Calendar.MONTH, month - 1);

		this.year = cal.get(Calendar.YEAR);
		this.monthNumber = cal.get(Calendar.MONTH) + 1;

		List<DayBean> days = CalendarUtils.getMonthGrid(this.year,this.monthNumber);
		monthBean = new MonthBean();
		monthBean.fillDays(days);

		bindWeeks();
	}

	//绑定每周数据
	public void bindWeeks(){
		for(int i=0;i<getChildCount();i++){
			WeekView weekView = (WeekView) getChildAt(i);
			// Row i reads week i, so the new month's week list must have at least as many entries
			// as there are rows.
			WeekBean weekBean = monthBean.getWeekList().get(i);
			weekView.bindWeek(weekBean);
		}
	}

	/**
	 * 日期点击
     */
	public void setOnSelectListener(DaySelectListener listener){
		this.listener = listener;
	}
}
