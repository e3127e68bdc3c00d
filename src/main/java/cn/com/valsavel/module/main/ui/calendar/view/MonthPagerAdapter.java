/*
 * Feeds a ViewPager with pageCount month pages by recycling three MonthView instances, where page
 * p uses slot p%3. Each page shows startDay's month shifted by (p - centerPosition) months.
 * boundPositions records which page each slot last received, so destroyItem() detaches a view only
 * if no newer page has claimed its slot. A day selection goes to the outer listener first, then
 * redraws that month.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;

import java.util.ArrayList;

public class MonthPagerAdapter extends PagerAdapter {
	private ArrayList<MonthView> monthViews = new ArrayList<MonthView>();
	/**
	 * Slot i holds the page position most recently bound to monthViews[i].
	 */
	private int[] boundPositions = new int[3];
	private int pageCount;
	private int centerPosition = 0;
	private Context context;
	private DayBean startDay;
	private DaySelectListener listener;

	public MonthPagerAdapter(Context context,int pageCount,int centerPosition,DayBean startDay,DaySelectListener listener){
		this.context = context;
		this.listener = listener;
		this.startDay = startDay;
		this.centerPosition  = centerPosition;
		this.pageCount = pageCount;

		// All three views start on startDay's month; instantiateItem() retargets each one before
		// it is shown.
		for(int i = 0 ; i<3 ; i++){
			MonthView monthView = createMonthView(this.startDay.year,this.startDay.month);
			monthViews.add(monthView);
		}
	}

	private MonthView getMonthView(int position){
		if(monthViews.size() == 3){
			// Page positions 4, 5 and 6 map to slots 1, 2 and 0, so three consecutive live pages
			// never share a view.
			return monthViews.get(position%3);
		}else{
			return null;
		}
	}

	private MonthView createMonthView(int year,int month){
		final MonthView monthView = new MonthView(context,year,month);
		monthView.setOnSelectListener(new DaySelectListener() {
			@Override
			public void onSelect(DayBean day) {
				if(listener != null){
					listener.onSelect(day);
				}
				monthView.refresh();
			}
		});
		return monthView;
	}

	public void refresh(){
		for(MonthView monthView:monthViews){
			monthView.refresh();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Example: when the pager moves from page 5 to page 6, page 7 is bound into slot 1, which
		// held page 4; a later destroyItem(4) finds 7 there and leaves the view attached.
		if(boundPositions[position%3] == position){
			container.removeView((View) object);
		}
	}


	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MonthView monthView = getMonthView(position);
		// With startDay in month 3 and centerPosition 500, page 498 asks for month 1 and page 503
		// for month 6; MonthView.setMonth lets Calendar roll values outside 1–12 into other years.
		monthView.setMonth(startDay.year,startDay.month+(position - centerPosition));
		boundPositions[position%3] = position;
		monthView.setOnSelectListener(new DaySelectListener() {
			@Override
			public void onSelect(DayBean day) {
				if(listener != null){
					listener.onSelect(day);
				}
				monthView.refresh();
			}
		});
		// A recycled view may still be attached here, and adding a child that already has a parent
		// throws, so it is removed first.
		container.removeView(monthView);
		container.addView(monthView);
		return monthView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View)object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
