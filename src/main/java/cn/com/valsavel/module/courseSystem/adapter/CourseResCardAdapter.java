/*
 * Renders CourseResBean items as cards with a cover image, a title, a learning status and a view
 * count, using the same status rules as the plain row list. onCreateViewHolder inflates
 * item_course_res_card into a CourseResCardViewHolder. onBindViewHolder fills it from the bean at
 * that position, loads the cover through ImageLoader with default_cover as placeholder, and
 * forwards row clicks to the inherited item listener.
 */
package cn.com.valsavel.module.courseSystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.util.ImageLoader;

import java.util.List;

public class CourseResCardAdapter extends BaseRecyclerAdapter<CourseResBean> {
    private Context mContext;
    public CourseResCardAdapter(Context context, List<CourseResBean> list) {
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
        if (holder instanceof CourseResCardViewHolder){
            CourseResBean bean = mDataList.get(position);
            CourseResCardViewHolder viewHolder = (CourseResCardViewHolder) holder;
            viewHolder.titleText.setText(bean.getName());
            // Status -1 maps to learning_not_started, exactly 0 maps to the progress format with
            // getLearnPercent(), and every other value maps to learning_finished with the finished
            // colour; for example, status 3 shows as finished.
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
            // The view count is passed into a format string read from resources, so the wording
            // around the number lives in that resource.
            viewHolder.viewCountText.setText(String.format(mContext.getString(AppResourceIds.StringRes.view_count_format),bean.getViewCount()));
            // The extra view is hidden on every bind, whatever the card layout declares for it.
            viewHolder.extraView.setVisibility(View.GONE);
            // This runs on every bind, so a recycled card is pointed at the current bean's cover
            // URL.
            ImageLoader.loadWithPlaceholder(mContext,bean.getCoverUrl(),AppResourceIds.DrawableRes.default_cover, viewHolder.coverImage);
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
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_course_res_card,parent,false);
        // Overrides the root layout params from the XML with full parent width and a height that
        // wraps the content.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseResCardViewHolder(rootView);
    }

    /**
     * Caches the card's views once per inflated view. iv_cover, tv_name, tv_status, tv_view_count
     * and extra_view must all exist in the card layout, since binding uses them without null
     * checks.
     */
    class CourseResCardViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImage;
        private TextView titleText,statusText,viewCountText;
        private View extraView;
        public CourseResCardViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(AppResourceIds.IdRes.iv_cover);
            titleText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_name);
            viewCountText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_view_count);
            statusText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_status);
            extraView = itemView.findViewById(AppResourceIds.IdRes.extra_view);
        }
    }
}
