/*
 * Binds daily schedule rows, each showing a time range, teacher, title and a status chip whose
 * text, colour and background depend on how the current time relates to the lesson's begin and
 * end. Ongoing rows show an action icon. Finished rows show a playback or finished chip, a review
 * button, and a homework entry only when the lesson has a work id. Unstarted rows show a "soon"
 * chip within 15 minutes of the start and an "upcoming" chip otherwise. Row and chip taps go to
 * onItemClick, homework taps go to onPositionClick, and review taps build a comment dialog for the
 * lesson.
 */
package cn.com.valsavel.module.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.main.CourseCommentDialog;
import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeFormatUtils;
import cn.com.valsavel.util.TimeUtils;

import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseEmptyAdapter<LessionBean> {

    private OnScheduleClickListener listener;
    private Context context;

    public ScheduleAdapter(Context context, List<LessionBean> dataList) {
        super(dataList);
        this.context = context;
    }

    /**
     * Creates a CourseCommentDialog on the adapter's context and binds the tapped lesson to it.
     */
    private void openWork(LessionBean lesson, View view) {
        // 创建对话框并传入课程
        CourseCommentDialog dialog = new CourseCommentDialog(context);
        dialog.bindLesson(lesson);
    }

    private void notifyPositionClick(int position, View view) {
        // The listener is read when the tap happens. With no listener the tap does nothing.
        if (this.listener != null) {
            this.listener.onPositionClick(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ScheduleViewHolder) {
            LessionBean item = mDataList.get(position);
            ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;

            viewHolder.titleView.setText(item.getName());
            // The display strings come from TimeFormatUtils working on the raw strings. The same
            // strings are parsed separately below with TimeUtils for the time comparisons.
            String start = TimeFormatUtils.formatTime(item.getBegin_time(), "HH:mm");
            String end = TimeFormatUtils.formatTime(item.getEnd_time(), "HH:mm");
            viewHolder.startTimeView.setText(start);


            // 老师头像处理
            ImageLoader.loadWithPlaceholder(context, item.getAvatar(), AppResourceIds.DrawableRes.teacher_avatar_placeholder, viewHolder.avatarView);
            viewHolder.teacherView.setText(StringUtils.isEmpty(item.getTeacher_name())? context.getString(AppResourceIds.StringRes.default_teacher_name): item.getTeacher_name());


            Resources resources = context.getResources();
            long beginTime = TimeUtils.parseGmtTime(item.getBegin_time());
            long endTime = TimeUtils.parseGmtTime(item.getEnd_time());
            long currentTime = new Date().getTime();

            // Replaces the start-only text set earlier with the full range, for example
            // "09:00-10:30".
            viewHolder.startTimeView.setText(start + "-" + end);


            // 开始时间和结束时间不是同一天时显示
            if (TimeUtils.isSameDay(beginTime, endTime)) {
                viewHolder.bottomView.setVisibility(View.GONE);
            } else {
                viewHolder.bottomView.setVisibility(View.VISIBLE);
            }


            // 上课时间段内
            if (currentTime >= beginTime && currentTime < endTime) {
                viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.schedule_ongoing));
                viewHolder.statusView.setTextColor(resources.getColor(AppResourceIds.ColorRes.schedule_ongoing_text));
                viewHolder.actionContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_ongoing);
                // 显示进行中图标
                ImageLoader.load(context, AppResourceIds.DrawableRes.ic_action_ongoing,
                        viewHolder.actionIcon);
                viewHolder.actionIcon.setVisibility(View.VISIBLE);
                viewHolder.workContainer.setVisibility(View.GONE);
                viewHolder.reviewButton.setVisibility(View.GONE);
            } else if (currentTime >= endTime) {   // 已下课

                // 有回放视频时显示回放状态
                if (CourseOpenHelper.hasPlaybackVideos(item)) {
                    viewHolder.statusView.setText(AppResourceIds.StringRes.schedule_playback);
                    viewHolder.statusView.setTextColor(resources.getColor(AppResourceIds.ColorRes.schedule_playback_text));
                    viewHolder.actionContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_playback);

                } else {
                    viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.schedule_finished));
                    viewHolder.statusView.setTextColor(resources.getColor(AppResourceIds.ColorRes.schedule_finished_text));
                    viewHolder.actionContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_finished);
                }
                viewHolder.actionIcon.setVisibility(View.GONE);
                viewHolder.workContainer.setVisibility(View.VISIBLE);
                viewHolder.reviewButton.setVisibility(View.VISIBLE);

                // The homework entry made visible just above is then decided by the work id. A
                // work id of 12 shows it, while 0 or a negative value hides it.
                viewHolder.workContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_work);

                // 根据是否有work_id来决定是否显示作业入口
                if (item.getWork_id() > 0) {
                    viewHolder.workContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.workContainer.setVisibility(View.GONE);
                }
                // The position is captured at bind time and sent to onPositionClick rather than
                // onItemClick.
                viewHolder.workContainer.setOnClickListener(v -> {
                    // 点击了第几个item
                    this.notifyPositionClick(position, v);
                });

                viewHolder.reviewButton.setOnClickListener(v -> {
                    // 打开对话框
                    openWork(item, v);
                });
            } else {  // 未开始
                // 900000 ms is 15 minutes. A lesson starting at 10:00 shows "soon" from 09:45
                // onward and "upcoming" before that.
                if (beginTime - currentTime <= 15 * 60 * 1000) {
                    viewHolder.statusView.setText(AppResourceIds.StringRes.lesson_soon);
                    viewHolder.statusView.setTextColor(resources.getColor(AppResourceIds.ColorRes.schedule_soon_text));
                    viewHolder.actionContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_soon);

                } else {  // 距上课超过15分钟
                    viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.schedule_upcoming));
                    viewHolder.statusView.setTextColor(resources.getColor(AppResourceIds.ColorRes.schedule_upcoming_text));
                    viewHolder.actionContainer.setBackgroundResource(AppResourceIds.DrawableRes.bg_schedule_upcoming);
                }
                viewHolder.actionIcon.setVisibility(View.GONE);
                viewHolder.workContainer.setVisibility(View.GONE);
                viewHolder.reviewButton.setVisibility(View.GONE);
            }
            // Handlers are attached only when a listener exists at bind time, so the listener must
            // be set before the data is bound. The chip and the whole row report the same
            // onItemClick.
            if (listener != null) {
                // 状态按钮
                viewHolder.actionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });

                // 整个条目
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
            // size is the index of the last row, so only the final row shows its divider. An empty
            // list gives -1, which no position matches.
            int size = mDataList.size() - 1;
            View dividerView = viewHolder.dividerView;
            if (position == size) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnScheduleClickListener(OnScheduleClickListener listener) {
        this.listener = listener;
    }

    public interface OnScheduleClickListener {
        void onItemClick(View view, int position);
        void onPositionClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 100 is a schedule row. Every other type, such as the empty state, is created by
        // BaseEmptyAdapter.
        if (viewType == 100) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(AppResourceIds.LayoutRes.item_schedule, parent, false);
            return new ScheduleViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Caches the eleven views a schedule row fills, so binding avoids repeated findViewById calls.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView startTimeView;
        private TextView statusView;
        private TextView titleView;
        private View dividerView;
        private ViewGroup actionContainer;
        private ImageView actionIcon;
        private ViewGroup reviewButton;
        private View bottomView;
        private ImageView avatarView;
        private TextView teacherView;
        private ViewGroup workContainer;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(AppResourceIds.IdRes.tv_time);
            statusView = itemView.findViewById(AppResourceIds.IdRes.tv_schedule_status);
            titleView = itemView.findViewById(AppResourceIds.IdRes.tv_title);
            dividerView = itemView.findViewById(AppResourceIds.IdRes.view_divider);
            actionContainer = itemView.findViewById(AppResourceIds.IdRes.layout_action);
            actionIcon = itemView.findViewById(AppResourceIds.IdRes.iv_action);
            reviewButton = itemView.findViewById(AppResourceIds.IdRes.layout_review);
            bottomView = itemView.findViewById(AppResourceIds.IdRes.view_cross_day);
            avatarView = itemView.findViewById(AppResourceIds.IdRes.iv_teacher_avatar);
            teacherView = itemView.findViewById(AppResourceIds.IdRes.tv_teacher_name);
            workContainer = itemView.findViewById(AppResourceIds.IdRes.layout_work);
        }
    }
}
