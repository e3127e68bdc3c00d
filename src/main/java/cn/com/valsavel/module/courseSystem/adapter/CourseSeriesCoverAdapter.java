/*
 * Shows CourseSeriesBean items as cover cards with a rounded cover image, name, short description,
 * teacher name and a charge line. onCreateViewHolder inflates item_course_series_cover into a
 * CourseSeriesCoverViewHolder. onBindViewHolder fills it from the bean at that position and sends
 * row clicks to the inherited item listener. Whether the charge line appears is set by a resource
 * flag, not by each item.
 */
package cn.com.valsavel.module.courseSystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.ui.RoundImageView;
import cn.com.valsavel.util.ImageLoader;

import java.util.List;

/**
 * Function:课程体系系列图片展示适配器
 *
 */
public class CourseSeriesCoverAdapter extends BaseRecyclerAdapter<CourseSeriesBean> {
    /**
     * Used for image loading, the charge text and the show_charge_desc flag; inflation uses the
     * parent's context instead.
     */
    private Context mContext;
    public CourseSeriesCoverAdapter(Context context, List<CourseSeriesBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CourseSeriesCoverViewHolder){
            CourseSeriesBean bean = mDataList.get(position);
            CourseSeriesCoverViewHolder viewHolder = (CourseSeriesCoverViewHolder) holder;
            //加载图片
            ImageLoader.loadWithPlaceholder(mContext,bean.getCoverUrl(),AppResourceIds.DrawableRes.default_cover,viewHolder.coverImage);
            viewHolder.nameText.setText(bean.getName());
            viewHolder.descText.setText(bean.getShortDesc());
            viewHolder.teacherText.setText(bean.getTeacherName());
            //课程价格
            viewHolder.chargeText.setText(bean.getChargeDesc(mContext));
            // The charge text is filled in even when this flag hides the view. The flag is read on
            // every bind and applies to all rows alike, and both branches set visibility so a
            // recycled row never keeps the other state.
            if (mContext.getResources().getBoolean(AppResourceIds.BooleanResources.show_charge_desc))viewHolder.chargeText.setVisibility(View.VISIBLE);
            else viewHolder.chargeText.setVisibility(View.GONE);
            //条目点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at this row's latest bind, and does nothing
                    // when no item listener is set.
                    if (mOnItemClickListener != null)mOnItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_course_series_cover,parent,false);
        // Overrides the layout params declared on the XML root with full width and content height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseSeriesCoverViewHolder(rootView);
    }

    /**
     * Caches the cover card's views; iv_cover must be a RoundImageView in the layout, since it is
     * cast to that type.
     */
    class CourseSeriesCoverViewHolder extends RecyclerView.ViewHolder{
        private RoundImageView coverImage;
        private TextView nameText,chargeText,teacherText,descText;
        public CourseSeriesCoverViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(AppResourceIds.IdRes.iv_cover);
            nameText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_name);
            descText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_desc);
            teacherText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_teacher);
            chargeText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_charge);
        }
    }
}
