/*
 * Builds the rows of a lesson preview list from PreviewBean items for a RecyclerView. For view
 * type 100, onCreateViewHolder inflates the row layout, and any other type is handled by
 * BaseEmptyAdapter. onBindViewHolder then fills only PreviewViewHolder rows with the lesson name,
 * the teacher's avatar and name, the weekday and time range, and the date. It also sets the button
 * state and shows a day header only where a row's day differs from the row above it. Row clicks
 * reach the listener only if the listener was non-null when that row was bound.
 */
package cn.com.valsavel.module.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.preview.bean.PreviewBean;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import java.util.List;

public class PreviewAdapter extends BaseEmptyAdapter<PreviewBean> {

    private Context context;

    public PreviewAdapter(Context activity, List<PreviewBean> list) {
        super(list);
        this.context = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. Only PreviewViewHolder rows get the fields below, so holders
        // of other view types pass through untouched.
        super.onBindViewHolder(holder, position);
        if (holder instanceof PreviewViewHolder) {
            // Position indexes mDataList directly, so every PreviewViewHolder position must be a
            // valid data index with no offset.
            PreviewBean previewBean = mDataList.get(position);
            PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
            // 课程名
            viewHolder.lessonName.setText(previewBean.getLessonName());

            // 老师头像
            ImageLoader.loadWithPlaceholder(context, previewBean.getTeacherAvatar(),
                    AppResourceIds.drawable.default_avatar, viewHolder.teacherAvatar);

            // 老师姓名
            String teacherName = previewBean.getTeacherName();
            // When StringUtils.isEmpty reports the name empty, the default teacher name string is
            // shown instead.
            viewHolder.teacherName.setText(
                    StringUtils.isEmpty(teacherName) ? context.getString(AppResourceIds.string.default_teacher_name) : teacherName);

            // 时间
            long startTime = TimeUtils.parseGmtTime(previewBean.getStartTime());
            // Both time strings go through TimeUtils.parseGmtTime to give long values, which all
            // later formatting and comparisons use.
            long endTime = TimeUtils.parseGmtTime(previewBean.getEndTime());
            int dayOfWeek = TimeUtils.getDayOfWeek(startTime);
            String weekName = TimeUtils.getWeekName(context, dayOfWeek);
            // The patterns end with a space, so the text reads as the week name, three spaces,
            // then for example "09:00 -09:45 ".
            String startTimeStr = TimeUtils.formatLocal(startTime, "HH:mm ");
            String endTimeStr = TimeUtils.formatLocal(endTime, "HH:mm ");

            viewHolder.timeText.setText(weekName + "   " + startTimeStr + "-" + endTimeStr);

            // 日期
            String datePattern = "MM-dd";
            // The year is added to the date only when TimeUtils.isSameYear is false for the start
            // time, turning "MM-dd" into "yyyy-MM-dd".
            if (!TimeUtils.isSameYear(startTime)) {
                datePattern = "yyyy-MM-dd";
            }
            String dateStr = TimeUtils.formatLocal(startTime, datePattern);
            viewHolder.dateText.setText(dateStr);

            // The badge is hidden on every bound row.
            viewHolder.badge.setVisibility(View.GONE);

            // button
            int previewed = previewBean.getPreviewed();
            int expired = previewBean.getExpired();
            // The button is greyed out when either flag is 1. The previewed value comes from
            // PreviewBean.getPreviewed, which derives it from the resource list. Each branch sets
            // text, color and background, so a recycled holder never keeps the other state.
            if (previewed == 1 || expired == 1) {
                viewHolder.actionButton.setTextColor(
                        context.getResources().getColor(AppResourceIds.color.preview_button_inactive));
                viewHolder.actionButton.setBackgroundResource(AppResourceIds.drawable.bg_preview_button_inactive);
                viewHolder.actionButton.setText(AppResourceIds.string.preview_button_inactive);
            } else {
                // 未预习
                viewHolder.actionButton.setText(AppResourceIds.string.preview_button_active);
                viewHolder.actionButton.setTextColor(context.getResources().getColor(AppResourceIds.color.preview_button_active));
                viewHolder.actionButton.setBackgroundResource(AppResourceIds.drawable.bg_preview_button_active);
            }

            // 日期标题
            String positionDay = TimeUtils.formatLocal(startTime, "yyyy.MM.dd");
            // The first row always shows the header. Any later row compares its "yyyy.MM.dd" day
            // with the previous item's, and the header shows only when they differ. The explicit
            // GONE is needed because a recycled holder may still have VISIBLE from an earlier row.
            if (position == 0) {
                viewHolder.dateHeader.setVisibility(View.VISIBLE);
            } else {
                PreviewBean lastBean = mDataList.get(position - 1);
                long time = TimeUtils.parseGmtTime(lastBean.getStartTime());
                String preDay = TimeUtils.formatLocal(time, "yyyy.MM.dd");
                if (!positionDay.equals(preDay)) {
                    viewHolder.dateHeader.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dateHeader.setVisibility(View.GONE);
                }
            }

            if (listener != null) {
                // The click reports the position captured at this bind.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 100 gets the preview row layout. Every other type is created by
        // BaseEmptyAdapter.
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.layout.item_preview, parent, false);
            return new PreviewViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This is read only during binding. Rows bound while it is null get no click handler from this
     * class.
     */
    private OnItemClickListener listener;

    /**
     * Looks up every child view once at creation, so binding only sets values on cached
     * references.
     */
    class PreviewViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup dateHeader;
        private TextView dateText;
        private TextView badge;
        private TextView lessonName;
        private TextView timeText;
        private CircleImageView teacherAvatar;
        private TextView teacherName;
        private TextView actionButton;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            dateHeader = itemView.findViewById(AppResourceIds.id.date_header);
            dateText = itemView.findViewById(AppResourceIds.id.date_text);
            badge = itemView.findViewById(AppResourceIds.id.badge);
            lessonName = itemView.findViewById(AppResourceIds.id.lesson_name);
            timeText = itemView.findViewById(AppResourceIds.id.time_text);
            teacherAvatar = itemView.findViewById(AppResourceIds.id.teacher_avatar);
            teacherName = itemView.findViewById(AppResourceIds.id.teacher_name);
            actionButton = itemView.findViewById(AppResourceIds.id.action_button);
        }
    }
}
