/*
 * Binds a list of lesson beans into RecyclerView rows. Each row shows a name, a start–end clock
 * range, a reservation cutoff, a cover image, a date and a coloured status badge.
 * onCreateViewHolder inflates the lesson layout only for view type 100 and hands every other type
 * to BaseEmptyAdapter. onBindViewHolder lets the base class bind first, then fills only
 * LessionViewHolder rows. A row shows its date header only when its start day differs from the
 * previous row's, so headers group rows of one day only when those rows are next to each other in
 * the list.
 */
package cn.com.valsavel.module.appoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds.ColorRes;
import cn.com.res.AppResourceIds.DrawableRes;
import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.TimeUtils;

import java.util.List;

public class LessionAdapter extends BaseEmptyAdapter<LessionBean> {
	private Context context;
	/**
	 * Optional row-click callback. While it is null, binding attaches no item click listener.
	 */
	private ItemClickListener clickListener;

	public LessionAdapter(Context context, List<LessionBean> mDataList) {
		super(mDataList);
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The base class binds first; holders it created are not LessionViewHolder and skip the
		// rest of this method.
		super.onBindViewHolder(holder, position);
		if(holder instanceof LessionViewHolder){
			final LessionBean bean = this.mDataList.get(position);
			LessionViewHolder viewHolder = (LessionViewHolder) holder;
			viewHolder.nameText.setText(bean.getName());
			// The three bean times are parsed to long values and then formatted with a pattern.
			// Each "HH:mm " pattern ends in a space, so a 09:00 start and a 10:30 end show as
			// "09:00 -10:30 ".
			long endTime = TimeUtils.parseGmtTime(bean.getEnd_time());
			long startTime = TimeUtils.parseGmtTime(bean.getBegin_time());
			long reserveTime = TimeUtils.parseGmtTime(bean.getReserve_stop_time());
			String startString = TimeUtils.formatLocal(startTime, "HH:mm ");
			String stopString = TimeUtils.formatLocal(endTime, "HH:mm ");
			viewHolder.timeText.setText(startString + "-" + stopString);
			// The cutoff is the label text followed by the full date and time of the reservation
			// stop.
			viewHolder.reserveTimeText.setText(context.getString(StringRes.reserve_stop_time_label) + TimeUtils.formatLocal(reserveTime, "yyyy-MM-dd HH:mm"));
			
			ImageLoader.loadWithPlaceholder(context, bean.getCover(), DrawableRes.cover_placeholder, viewHolder.coverImage);
			// The date pattern comes from a string resource, so its layout follows the resources
			// rather than this code.
			viewHolder.dateText.setText(TimeUtils.formatLocal(startTime, context.getString(StringRes.lesson_date_format)));
			// The constant is the receiver of each equals call, so a null status reaches the final
			// else branch without throwing.
			if("unreviewed".equals(bean.getReserves_status())) {
				viewHolder.statusText.setText(StringRes.reserve_status_unreviewed);
				viewHolder.statusText.setTextColor(context.getResources().getColor(ColorRes.reserve_status_unreviewed));
				viewHolder.statusText.setBackgroundResource(DrawableRes.bg_reserve_status_unreviewed);
			} else if("passed".equals(bean.getReserves_status())) {
				viewHolder.statusText.setText(StringRes.reserve_status_passed);
				viewHolder.statusText.setTextColor(context.getResources().getColor(ColorRes.reserve_status_passed));
				viewHolder.statusText.setBackgroundResource(DrawableRes.bg_reserve_status_passed);
			} else if("refused".equals(bean.getReserves_status())) {
				viewHolder.statusText.setText(StringRes.reserve_status_refused);
				viewHolder.statusText.setTextColor(context.getResources().getColor(ColorRes.reserve_status_refused));
				viewHolder.statusText.setBackgroundResource(DrawableRes.bg_reserve_status_refused);
			} else {
				viewHolder.statusText.setText(StringRes.reserve_status_other);
				viewHolder.statusText.setTextColor(context.getResources().getColor(ColorRes.reserve_status_other));
				viewHolder.statusText.setBackgroundResource(DrawableRes.bg_reserve_status_other);
			}
			
			viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
				
				}
			});
			// The header compares only start days. The end time plays no part in
			// grouping.
			String dateString = TimeUtils.formatLocal(startTime, "yyyy.MM.dd");
			// The first row has no predecessor, so it always shows the header.
			if(position == 0 ) {
				viewHolder.headerLayout.setVisibility(View.VISIBLE);
			} else {
				// Compares this row's start day with the previous row's. Two lessons starting on
				// the same day at different hours give equal "yyyy.MM.dd" strings, so the second
				// one hides its header.
				LessionBean beforeBean = this.mDataList.get(position - 1);
				long beforeTime = TimeUtils.parseGmtTime(beforeBean.getBegin_time());
				String beforeString = TimeUtils.formatLocal(beforeTime, "yyyy.MM.dd");
				if(dateString.equals(beforeString)) {
					// Visibility is set on every branch because recycled holders keep whatever the
					// last bind left. GONE also frees the header's space.
					viewHolder.headerLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headerLayout.setVisibility(View.VISIBLE);
					
				}
			}
			
			if(clickListener != null) {
				//条目点击
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the position this row was bound with.
						clickListener.onItemClick(v, position);
					}
				});
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// view type of a lesson data item
		if(viewType == 100) {
			// attachToRoot is false so that RecyclerView adds the view to the parent itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_appoint_lession, parent, false);
			LessionViewHolder holder = new LessionViewHolder(itemView);
			return holder;
		} else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}


	/**
	 * Looks up the seven child views once per inflated row, so each bind can reuse them.
	 */
	class LessionViewHolder extends RecyclerView.ViewHolder{
		private TextView dateText;
		private ImageView coverImage;
		private TextView nameText;
		private TextView statusText;
		private ViewGroup headerLayout;
		private TextView timeText;
		private TextView reserveTimeText;

		public LessionViewHolder(View itemView) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(IdRes.date_text);
			coverImage = (ImageView) itemView.findViewById(IdRes.cover_image);
			nameText = (TextView) itemView.findViewById(IdRes.name_text);
			statusText = (TextView) itemView.findViewById(IdRes.status_text);
			headerLayout = (ViewGroup) itemView.findViewById(IdRes.header_layout);
			timeText = (TextView) itemView.findViewById(IdRes.time_text);
			reserveTimeText = (TextView) itemView.findViewById(IdRes.reserve_time_text);
		}
	}

	/**
	 * Callback for a row tap; it receives the tapped item view and the bound position.
	 */
	public static interface ItemClickListener {
		void onItemClick(View v, int position);
	}
}
