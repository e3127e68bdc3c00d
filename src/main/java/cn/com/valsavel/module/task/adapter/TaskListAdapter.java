/*
 * Renders a task list grouped by day and leaves empty-state and other non-data view types to
 * BaseEmptyAdapter. For each TaskItemBean, onBindViewHolder parses the GMT time strings for the
 * deadline, lesson start and lesson end, then formats them through TimeUtils.formatLocal. It also
 * sets the title, teacher name and avatar, and maps finishStatus to one of three status styles.
 * The date header is shown when the lesson's start day differs from the previous item's, so
 * grouping works only if the list is ordered by lesson start. Taps go to listener when it is
 * non-null at bind time.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds.ColorRes;
import cn.com.resources.AppResourceIds.DrawableRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.TimeUtils;

import java.util.List;

public class TaskListAdapter extends BaseEmptyAdapter<TaskItemBean> {
    private OnTaskClickListener listener;
    private Context context;

    public TaskListAdapter(Context context, List<TaskItemBean> mDataList) {
        super(mDataList);
        this.context = context;
    }

    public interface OnTaskClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof TaskViewHolder) {
            TaskItemBean bean = mDataList.get(position);
            TaskViewHolder h = (TaskViewHolder) holder;
            h.titleView.setText(bean.getTitle());

            // All three times are turned from GMT strings into epoch millis here and converted
            // back to text only through formatLocal below.
            long deadlineTime = TimeUtils.parseGmtTime(bean.getEndTime());
            long beginTime = TimeUtils.parseGmtTime(bean.getLessonStartTime());
            long endTime = TimeUtils.parseGmtTime(bean.getLessonEndTime());

            h.teacherView.setText(bean.getTeacherName());
            ImageLoader.loadWithPlaceholder(context, bean.getTeacherAvatar(), DrawableRes.ic_default_avatar, h.avatarView);
            // The year is shown only when TimeUtils.isSameYear reports false, giving the pattern
            // "yyyy.MM.dd" instead of "MM.dd".
            if (!TimeUtils.isSameYear(beginTime))
                h.dateText.setText(TimeUtils.formatLocal(beginTime, "yyyy.MM.dd"));
            else
                h.dateText.setText(TimeUtils.formatLocal(beginTime, "MM.dd"));

            String begin = TimeUtils.formatLocal(beginTime, "HH:mm");
            // The end pattern carries a trailing space, so the joined range text ends with a space
            // after the end time.
            String end = TimeUtils.formatLocal(endTime, "HH:mm ");

            h.timeView.setText(begin + " - " + end);

            // The deadline uses the same year test as the date, and the suffix string from
            // resources is appended directly after the formatted time.
            String format = "MM.dd  HH:mm";
            if (!TimeUtils.isSameYear(deadlineTime))
                format = "yyyy.MM.dd  HH:mm";

            h.deadlineView.setText(TimeUtils.formatLocal(deadlineTime, format) + context.getString(StringRes.task_deadline_suffix));

            // Status values 0, -1 and -2 all render as unfinished and 1 renders as finished; any
            // other value, for example 2, falls through to the third style.
            if (bean.getFinishStatus() == 0 ||bean.getFinishStatus() == -1 || bean.getFinishStatus() == -2) {
                h.statusView.setText(StringRes.task_status_unfinished);
                h.statusView.setTextColor(context.getResources().getColor(ColorRes.task_status_unfinished));
                h.statusView.setBackgroundResource(DrawableRes.bg_status_unfinished);
            } else if (bean.getFinishStatus() == 1) {
                h.statusView.setText(StringRes.task_status_finished);
                h.statusView.setTextColor(context.getResources().getColor(ColorRes.task_status_finished));
                h.statusView.setBackgroundResource(DrawableRes.bg_status_finished);
            } else {
                h.statusView.setText(StringRes.task_status_other);
                h.statusView.setTextColor(context.getResources().getColor(ColorRes.task_status_other));
                h.statusView.setBackgroundResource(DrawableRes.bg_status_other);
            }

            // The tag is hidden for every row in this list.
            h.tagView.setVisibility(View.GONE);

            // the date header is shown only for the first task of each day
            String currentDay = TimeUtils.formatLocal(beginTime, "yyyy.MM.dd");
            // Both days use the full "yyyy.MM.dd" pattern, so items from different years never
            // compare equal. For example, a previous item at 09:00 and a current one at 14:00 on
            // the same day give equal strings, and the header is hidden. Position 0 has no
            // predecessor and always shows the header.
            if (position > 0) {
                // The previous item's start is parsed again from its raw string on every bind
                // rather than cached.
                String preDay = TimeUtils.formatLocal(TimeUtils.parseGmtTime(mDataList.get(position - 1).getLessonStartTime()), "yyyy.MM.dd");
                if (preDay.equals(currentDay)) {
                    h.dateHeader.setVisibility(View.GONE);
                } else {
                    h.dateHeader.setVisibility(View.VISIBLE);
                }
            } else {
                h.dateHeader.setVisibility(View.VISIBLE);
            }

            if(listener!=null){
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view,position);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 100: regular data item, other types are handled by the base adapter
        if (viewType == 100) {
            // Only view type 100 gets the task row; every other type is created by the base
            // adapter.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_task, parent, false);//任务
            return new TaskViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup dateHeader;
        private TextView dateText;
        private TextView statusView;
        private TextView tagView;
        private TextView titleView;
        private TextView timeView;
        private TextView deadlineView;
        private CircleImageView avatarView;
        private TextView teacherView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            dateHeader = itemView.findViewById(IdRes.layout_date_header);
            dateText = itemView.findViewById(IdRes.tv_date);
            tagView = itemView.findViewById(IdRes.tv_tag);
            titleView = itemView.findViewById(IdRes.tv_title);
            timeView = itemView.findViewById(IdRes.tv_time);
            deadlineView = itemView.findViewById(IdRes.tv_deadline);
            avatarView = itemView.findViewById(IdRes.iv_avatar);
            teacherView = itemView.findViewById(IdRes.tv_teacher);
            statusView = itemView.findViewById(IdRes.tv_status);
        }
    }
}
