/*
 * Shows CourseSeriesBean items as CourseSimpleCardView cards built in code rather than inflated.
 * Each holder's itemView is the card itself, and binding hands the bean at that position to the
 * card's setCourseSysBean.
 */
package cn.com.valsavel.module.courseSystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.ui.series.CourseSimpleCardView;

import java.util.List;

/**
 * Function:课程体系系列
 *
 */
public class CourseSeriesAdapter extends BaseRecyclerAdapter<CourseSeriesBean> {
    private Context mContext;

    public CourseSeriesAdapter(Context context, List<CourseSeriesBean> list) {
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
        if (holder instanceof CourseSeriesViewHolder) {
            CourseSeriesBean bean = mDataList.get(position);
            // The cast holds because onCreateViewHolder only ever wraps a CourseSimpleCardView in
            // this holder type.
            CourseSimpleCardView cardView = (CourseSimpleCardView) ((CourseSeriesViewHolder) holder).itemView;
            cardView.setCourseSysBean(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is built with null attributes and the adapter's context. Both dimensions wrap
        // content, so the card's size comes from its own measurement rather than from the list
        // width.
        View rootView = new CourseSimpleCardView(mContext, null);
        rootView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseSeriesViewHolder(rootView);
    }

    class CourseSeriesViewHolder extends RecyclerView.ViewHolder {

        public CourseSeriesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
