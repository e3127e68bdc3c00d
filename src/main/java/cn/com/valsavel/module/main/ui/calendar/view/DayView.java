/*
 * Renders one calendar cell: it inflates a layout holding the day number, a today mark, a selected
 * mark and a record icon, and toggles them in refresh(). refresh() does nothing until setDayBean()
 * has supplied a day and its state, then reads shared selection, today and date-mark data from
 * CalendarUtils. A click hands the day to the listener first and then refreshes the cell, so the
 * cell reflects whatever selection exists once the listener returns.
 */
package cn.com.valsavel.module.main.ui.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.main.ui.calendar.DaySelectListener;
import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.DayState;
import cn.com.valsavel.module.main.ui.calendar.util.CalendarUtils;

import com.pelnevo.common.utils.LogUtils;

import java.util.List;

public class DayView extends FrameLayout {
	private DayBean day;
	private DayState state;
	private DaySelectListener listener;

	private View todayMark;
	private View selectedMark;
	private TextView dayText;
	private ImageView recordIcon;

	public DayView(Context context){
		super(context);
		initView(context);
	}

	private void initView(Context context){
		// The layout is inflated into this FrameLayout, so the findViewById lookups below search
		// that layout's ids.
		LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.calendar_day_view,this);
		todayMark = (View) findViewById(AppResourceIds.IdRes.today_mark);
		selectedMark = (View) findViewById(AppResourceIds.IdRes.selected_mark);
		dayText = (TextView) findViewById(AppResourceIds.IdRes.day_text);
		recordIcon = (ImageView) findViewById(AppResourceIds.IdRes.record_icon);

		// day is still null at this point, so this call returns at its first guard; real drawing
		// starts with setDayBean().
		refresh();

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener is set; the log, the callback and the redraw
				// all happen only inside this branch.
				if(listener != null){
					LogUtils.error("calendarTag","date onClick=="+day);
					listener.onSelect(day);
					refresh();
				}
			}
		});
	}

	private void updateRecordIcon(){
		// The icon appears only for a marked day that is not the current selection, so the icon
		// and the selected highlight never show together.
		if(hasRecord() && !isSelectedDay()){
			recordIcon.setVisibility(View.VISIBLE);
			recordIcon.setEnabled(true);
		}else{
			recordIcon.setVisibility(View.GONE);
		}
	}

	private boolean hasRecord(){
		// A match needs a mark string exactly equal to DayBean.toString(), so both must use the
		// same date format.
		List<String> records = CalendarUtils.getDateMarks();
		return records.contains(day.toString());
	}

	private void updateTextColor(){
		// Selection takes priority: a selected day from the previous or next month gets the
		// selected color, not the dimmed one.
		if(isSelectedDay()){
			selectedMark.setVisibility(View.VISIBLE);
			dayText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.calendar_selected_text));
		}else{
			if(state == DayState.NEXT_MONTH || state == DayState.PAST_MONTH){
				selectedMark.setVisibility(View.GONE);
				dayText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.calendar_other_month_text));
			}else{
				selectedMark.setVisibility(View.GONE);
				dayText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.calendar_day_text));
			}
		}
	}

	private boolean isSelectedDay(){
		DayBean selectDay = CalendarUtils.getSelectedOrToday();
		return day.equals(selectDay);
	}

	/* 当天的显示，包括背景高亮及日期文本 */
	private void updateToday(){
		if(day != null){
			// Both branches set the same text; only the today mark's visibility differs.
			if(day.equals(CalendarUtils.getToday())){
				dayText.setText(day.day +"");
				todayMark.setVisibility(View.VISIBLE);
			}else{
				dayText.setText(day.day +"");
				todayMark.setVisibility(View.GONE);
			}
		}
	}

	public void refresh(){
		if(day == null){
			return;
		}
		if(state == null){
			return;
		}
		if(dayText == null){
			return;
		}

		dayText.setText(""+day.day);

		updateToday();
		updateTextColor();
		updateRecordIcon();
	}

	public void setDayBean(DayBean day){
		this.day = day;
		// day must not be null, since its state is read here before refresh() gets to its null
		// check.
		this.state = day.state;
		refresh();

	}

	public void setOnSelectListener(DaySelectListener listener){
		this.listener = listener;
	}
}
