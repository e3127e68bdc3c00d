/*
 * Renders CourseResBean items as numbered text rows with a name, a learning status and a view
 * count. onCreateViewHolder inflates item_course_res into a CourseResViewHolder. onBindViewHolder
 * fills it from the bean at that position and routes row clicks to the inherited item listener.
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
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;

import java.util.List;

public class CourseResAdapter extends BaseRecyclerAdapter<CourseResBean> {
    private Context mContext;
    public CourseResAdapter(Context context,List<CourseResBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Reads the inherited mDataList directly, so that list must be non-null whenever
        // RecyclerView asks for the count.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Only holders built by this adapter are filled in; any other holder keeps whatever the
        // base binding gave it.
        if (holder instanceof CourseResViewHolder){
            CourseResBean bean = mDataList.get(position);
            CourseResViewHolder viewHolder = (CourseResViewHolder) holder;
            viewHolder.nameText.setText(bean.getName());
            // A status of -1 shows learning_not_started, and exactly 0 shows the progress format
            // filled with getLearnPercent(). Any other value, such as 1 or 2, shows
            // learning_finished in the finished colour. Text and colour are set in every branch so
            // a recycled row never keeps the previous row's colour.
            if (bean.getLearningStatus() == -1){
                viewHolder.statusText.setText(AppResourceIds.StringRes.learning_not_started);
                viewHolder.statusText.setTextColor(mContext.getResources().getColor(AppResourceIds.ColorRes.learning_status_normal));
            }else if(bean.getLearningStatus() != 0){
                viewHolder.statusText.setText(AppResourceIds.StringRes.learning_finished);
                viewHolder.statusText.setTextColor(mContext.getResources().getColor(AppResourceIds.ColorRes.learning_status_finished));
            }else {
                viewHolder.statusText.setText(String.format(mContext.getString(AppResourceIds.StringRes.learning_progress_format),bean.getLearnPercent()));
                viewHolder.statusText.setTextColor(mContext.getResources().getColor(AppResourceIds.ColorRes.learning_status_normal));
            }
            // The index is one-based and zero-padded to two digits: position 0 gives "01" and
            // position 11 gives "12". Position 99 gives "100", because the width is only a
            // minimum.
            viewHolder.indexText.setText(String.format("%02d",position+1));
            viewHolder.viewCountText.setText(String.format(mContext.getString(AppResourceIds.StringRes.view_count_format),bean.getViewCount()));
            // The listener is replaced on every bind, so it reports the position from this row's
            // latest bind; nothing happens if no item listener is set.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null)mOnItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_course_res,parent,false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseResViewHolder(rootView);
    }

    class CourseResViewHolder extends RecyclerView.ViewHolder{
        private TextView indexText,nameText,statusText,viewCountText;
        private View extraView;
        public CourseResViewHolder(View itemView) {
            super(itemView);
            viewCountText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_view_count);
            indexText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_index);
            nameText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_name);
            statusText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_status);
            extraView = itemView.findViewById(AppResourceIds.IdRes.extra_view);
        }
    }
}
