/*
 * Binds lesson rows with a date and time line, a teacher avatar and name, a title, and a status
 * badge. The badge is chosen by comparing the current time with the lesson's begin and end times.
 * Empty-state rows and any view type other than 100 are handled by BaseEmptyAdapter, and lesson
 * rows are built here. The status is worked out only during binding, so it goes stale until the
 * row is bound again.
 */
package cn.com.valsavel.module.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;
import com.pelnevo.common.ui.CenteredImageSpan;

import java.util.Date;
import java.util.List;

/**
 * 课程列表
 */
public class LessonAdapter extends BaseEmptyAdapter<LessionBean> {

    private OnLessonClickListener listener;

    private Context context;

    public LessonAdapter(Context context, List<LessionBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first so it can fill its own holder types, then lesson rows are
        // filled below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof LessonViewHolder) {

            LessionBean item = mDataList.get(position);
            LessonViewHolder viewHolder = (LessonViewHolder) holder;

            // Begin and end are parsed from GMT strings into epoch milliseconds. They are then
            // shown in local time and compared with the device clock.
            long beginTime = TimeUtils.parseGmtTime(item.getBegin_time());
            long endTime = TimeUtils.parseGmtTime(item.getEnd_time());

            String date = TimeUtils.formatLocal(beginTime, "MM.dd");
            String week = TimeUtils.getWeekName(context,
                    TimeUtils.getDayOfWeek(beginTime));
            String start = TimeUtils.formatLocal(beginTime, "HH:mm ");
            String end = TimeUtils.formatLocal(endTime, "HH:mm ");

            // The two time patterns include a trailing space, so the text reads like "03.14 <week>
            // 09:00 -10:30 ".
            viewHolder.timeView.setText(date + " " + week + "   " + start +
                    "-" + end);
            // The cross-day marker is shown only when the lesson ends on a different day from the
            // one it starts.
            if (TimeUtils.isSameDay(beginTime, endTime)) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadWithPlaceholder( context,
                    item.getAvatar(), AppResourceIds.DrawableRes.teacher_avatar_placeholder,
                    viewHolder.avatarView);

            // Falls back to the default teacher name string when the bean's name is empty.
            viewHolder.teacherView.setText(StringUtils.isEmpty(item.getTeacher_name())?
                    context.getString(AppResourceIds.StringRes.default_teacher_name): item.getTeacher_name());


            // The clock is read once per bind and is not updated afterwards.
            long currentTime = new Date().getTime();

            // The plain name is set first on every bind, which clears any icon left by appendIcon
            // on a recycled row.
            viewHolder.titleView.setText(item.getName());

            // 在上课时间内
            if (currentTime >= beginTime && currentTime < endTime) {
                viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.lesson_ongoing));
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResourceIds.ColorRes.lesson_ongoing_text));
                viewHolder.statusView.setBackgroundResource(AppResourceIds.DrawableRes.bg_lesson_ongoing);

                // 标题前添加直播图标
                appendIcon(item.getName(),viewHolder.titleView);
            } else if (currentTime >= endTime) {   // 下课
                viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.lesson_finished));
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResourceIds.ColorRes.lesson_finished_text));
                viewHolder.statusView.setBackgroundResource(AppResourceIds.DrawableRes.bg_lesson_finished);


            } else {


                // 上课前15分钟内
                if (beginTime - currentTime <= 15 * 60 * 1000) {
                    // 上课临近中
                    viewHolder.statusView.setText(AppResourceIds.StringRes.lesson_soon);

                } else {
                    // 即将开始
                    viewHolder.statusView.setText(context.getString(AppResourceIds.StringRes.lesson_upcoming));

                }

                // Both pre-start states share one text colour and background.
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResourceIds.ColorRes.lesson_upcoming_text));
                viewHolder.statusView.setBackgroundResource(AppResourceIds.DrawableRes.bg_lesson_upcoming);
            }


            // The handler is attached only if a listener is already set when the row is bound.
            // Rows bound earlier get no handler from this bind.
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 100 is the lesson row. Every other type goes to BaseEmptyAdapter.
        if (viewType == 100) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(AppResourceIds.LayoutRes.item_lesson, parent, false);
            return new LessonViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Caches the six views a lesson row fills, including the cross-day marker.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private CircleImageView avatarView;
        private TextView teacherView;
        private TextView statusView;
        private View dividerView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(AppResourceIds.IdRes.tv_title);
            timeView = itemView.findViewById(AppResourceIds.IdRes.tv_time);
            avatarView = itemView.findViewById(AppResourceIds.IdRes.iv_teacher_avatar);
            teacherView = itemView.findViewById(AppResourceIds.IdRes.tv_teacher_name);
            statusView = itemView.findViewById(AppResourceIds.IdRes.tv_lesson_status);
            dividerView = itemView.findViewById(AppResourceIds.IdRes.view_cross_day);
        }
    }

    /**
     * 在文本内容开头添加一个图标。
     * 此方法首先通过资源ID获取图标资源，然后计算图标的边界，并使用ImageSpan将其设置为文本的一部分，最后将文本设置给TextView。
     *
     * @param content  文本内容，将在其前添加图标。
     * @param textView 要显示文本内容的TextView。
     */
    private void appendIcon(String content, TextView textView) {

        // The leading space gives the span a character to draw over, so the icon sits before the
        // title without covering any of its letters.
        String newText = " " + content;
        // 在文本前添加一个空格，以为图标留出空间
        SpannableString spannable = new SpannableString(newText);

        // 获取图标资源
        Drawable drawable = context.getResources().getDrawable(AppResourceIds.DrawableRes.ic_ongoing_title);
        // 设置图标的边界
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 创建一个居中的ImageSpan实例
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        // 为第一个字符（即空格）设置图标
        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 将文本设置到TextView
        textView.setText(spannable);
    }


}
