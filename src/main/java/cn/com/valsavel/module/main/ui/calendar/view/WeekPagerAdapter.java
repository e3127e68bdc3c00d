/*
 * Feeds a ViewPager with pageCount one-week pages by recycling three WeekView instances, where
 * page p uses slot p%3. Each page's days come from CalendarUtils.getWeekDays, starting (p -
 * centerPosition)*7 days from startDay. boundPositions lets destroyItem() skip detaching a view
 * whose slot has already been rebound to a newer page. A selection reaches the outer listener and
 * then redraws that week; setPrimaryItem() records the page the pager reports as primary.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.WeekBean;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekPagerAdapter extends PagerAdapter {
	private ArrayList<WeekView> weekViews = new ArrayList<WeekView>();
	/**
	 * Slot i holds the page position most recently bound to weekViews[i].
	 */
	private int[] boundPositions = new int[3];
	private int currentPosition;
	private int pageCount;
	private int centerPosition;
	private Context context;
	private DayBean startDay;
	private DaySelectListener listener;

	public WeekPagerAdapter(Context context,int pageCount,int centerPosition,DayBean startDay,DaySelectListener listener){
		this.context = context;
		this.listener = listener;
		this.startDay = startDay;
		this.centerPosition  = centerPosition;
		this.pageCount = pageCount;

		for(int i = 0 ; i<3 ; i++){
			WeekView weekView = createWeekView(this.startDay);
			weekViews.add(weekView);
		}
	}

	private WeekView getWeekView(int position){
		if(weekViews.size() == 3){
			return weekViews.get(position%3);
		}else{
			return null;
		}
	}

	private WeekView createWeekView(DayBean startDay){
		// Each view starts with page 0's week; this builds its seven DayView cells, which
		// instantiateItem() rebinds before the view is shown.
		WeekBean weekBean = createWeekBean(0);
		final WeekView weekView = new WeekView(context);
		weekView.setWeekBean(weekBean);
		weekView.setOnSelectListener(new DaySelectListener() {
			@Override
			public void onSelect(DayBean day) {
				if(listener != null){
					listener.onSelect(day);
				}
				weekView.refresh();
			}
		});
		return weekView;
	}

	private WeekBean createWeekBean(int position){
		// Example: with day 10, centerPosition 100 and page 102, the call asks for day 24;
		// out-of-range days such as -4 or 38 are passed to CalendarUtils unchanged.
		List<DayBean> days = CalendarUtils.getWeekDays(this.startDay.year,this.startDay.month,this.startDay.day+(position-centerPosition)*7);
		WeekBean weekBean = new WeekBean();
		weekBean.setDayList(days);
		return weekBean;
	}

	public void refresh(){
		for(WeekView weekView:weekViews){
			weekView.refresh();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A slot rebound to a newer page keeps its view attached; only the page that still owns
		// the slot is removed.
		if(boundPositions[position%3] == position){
			container.removeView((View)object);
		}
	}


	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WeekView weekView = getWeekView(position);
		// bindWeek() only updates the existing cells, so the view is reused without being rebuilt.
		weekView.bindWeek(createWeekBean(position));
		boundPositions[position%3] = position;
		weekView.setOnSelectListener(new DaySelectListener() {
			@Override
			public void onSelect(DayBean day) {
				if(listener != null){
					listener.onSelect(day);
				}
				weekView.refresh();
			}
		});
		// The recycled view may still have this container as its parent, and adding an attached
		// child throws, so it is removed first.
		container.removeView(weekView);
		container.addView(weekView);
		return weekView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View)object;
	}

	/**
	 * Stores the position the pager reports as primary in currentPosition.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		//当前位置
		currentPosition = position;
		super.setPrimaryItem(container, position, object);
	}
}
