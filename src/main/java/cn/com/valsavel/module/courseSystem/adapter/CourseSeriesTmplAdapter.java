/*
 * Builds each row from a template view chosen by the bean's getTemplateType(), on top of
 * BaseEmptyAdapter. getItemViewType returns that template type, and onCreateViewHolder asks
 * BaseSeriesView.create for a matching view, falling back to the base when it gets null.
 * onBindViewHolder then passes the bean to setTemplateBean.
 */
package cn.com.valsavel.module.courseSystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.courseSystem.ui.template.BaseSeriesView;
import cn.com.valsavel.module.courseSystem.ui.template.RefreshableSeriesView;

import com.pelnevo.common.utils.OrientationConfig;

import java.util.List;

/**
 * Function:课程系列模板适配器
 *
 */
public class CourseSeriesTmplAdapter extends BaseEmptyAdapter<CourseSeriesTmplBean> {
    private Context mContext;

    public CourseSeriesTmplAdapter(Context context, List<CourseSeriesTmplBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields type 0 without reading any bean. With data, a row's type is
        // its bean's template type; for example, a bean with template type 3 gets view type 3.
        if (mDataList == null || mDataList.size() == 0) return 0;
        CourseSeriesTmplBean bean = mDataList.get(position);
        return bean.getTemplateType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CourseSeriesTmplViewHolder) {
            // The cast below assumes any view that create returned is a BaseSeriesView. Views from
            // the base fallback never reach it, because they are not wrapped in
            // CourseSeriesTmplViewHolder.
            CourseSeriesTmplBean bean = mDataList.get(position);
            ((BaseSeriesView) ((CourseSeriesTmplViewHolder) holder).itemView).setTemplateBean(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View baseSeriesView = BaseSeriesView.create(mContext,viewType,null);
        if (baseSeriesView != null) {
            baseSeriesView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CourseSeriesTmplViewHolder(baseSeriesView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        //非横屏时刷新被回收的系列组件
        if (holder.itemView instanceof RefreshableSeriesView){
            // Refreshing needs both an Activity context and an OrientationConfig that is not
            // landscape; otherwise the recycled view is left as it was.
            if (mContext instanceof Activity && !OrientationConfig.obtain(mContext).isLandscape()) {
                ((RefreshableSeriesView)holder.itemView).refreshItems();
            }
        }
    }

    class CourseSeriesTmplViewHolder extends RecyclerView.ViewHolder{
        private ViewGroup container;
        public CourseSeriesTmplViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(AppResourceIds.IdRes.container);
        }
    }
}
