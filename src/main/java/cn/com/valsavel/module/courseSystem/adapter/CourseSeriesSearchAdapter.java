/*
 * Lists CourseSeriesSearchBean results as numbered rows with a name and a type label, built on
 * BaseEmptyAdapter. Only view type 100 is built here as a result row; every other type, and the
 * item count, come from the base class. onBindViewHolder fills result rows from the bean at that
 * position and forwards clicks to the inherited item listener.
 */
package cn.com.valsavel.module.courseSystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesSearchBean;

import java.util.List;

/**
 * Function:搜索结果适配器
 *
 */
public class CourseSeriesSearchAdapter extends BaseEmptyAdapter<CourseSeriesSearchBean> {
    private Context mContext;
    public CourseSeriesSearchAdapter(Context context, List<CourseSeriesSearchBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Holders the base created for other view types skip this block and keep only what the
        // base bound.
        if (holder instanceof CourseSeriesSearchViewHolder){
            CourseSeriesSearchBean bean = mDataList.get(position);
            CourseSeriesSearchViewHolder viewHolder = (CourseSeriesSearchViewHolder) holder;
            // Type 0 gets series_type_label, and any other type gets empty text, which clears a
            // label left over from a recycled type-0 row. The index is one-based and zero-padded,
            // so position 0 shows "01" and position 9 shows "10".
            viewHolder.nameText.setText(bean.getName());
            //类型标签
            if (bean.getType() == 0)viewHolder.typeText.setText(AppResourceIds.StringRes.series_type_label);
            else viewHolder.typeText.setText("");
            //编号
            viewHolder.indexText.setText(String.format("%02d",position+1));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)mOnItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This class does not override getItemViewType, so BaseEmptyAdapter decides which rows get
        // type 100.
        if (viewType == 100) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_course_series_search, parent, false);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CourseSeriesSearchViewHolder(rootView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class CourseSeriesSearchViewHolder extends RecyclerView.ViewHolder{
        private TextView indexText,nameText,typeText;
        private View extraView;
        public CourseSeriesSearchViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_index);
            nameText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_name);
            typeText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_type);
            extraView = itemView.findViewById(AppResourceIds.IdRes.extra_view);
        }
    }
}
