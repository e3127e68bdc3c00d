/*
 * Renders CourseResBean items as cover tiles with an image and a title, using a layout chosen by
 * the caller. onCreateViewHolder inflates that layout into a CoverViewHolder. onBindViewHolder
 * sets the title, loads the cover through ImageLoader with default_cover as placeholder, and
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

public class CoverListAdapter extends BaseRecyclerAdapter<CourseResBean> {
    private Context mContext;
    /**
     * The constructor always overwrites this with layoutId. The given layout must contain iv_cover
     * and tv_name, which CoverViewHolder looks up and binding uses without null checks.
     */
    private int layoutRes = AppResourceIds.LayoutRes.item_course_cover;
    public CoverListAdapter(Context context, List<CourseResBean> list,int layoutId) {
        super(list);
        mContext = context;
        layoutRes = layoutId;
    }

    @Override
    public int getItemCount() {
        // Reads the inherited mDataList directly, so it must be non-null when the count is taken.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CoverViewHolder){
            CourseResBean bean = mDataList.get(position);
            CoverViewHolder viewHolder = (CoverViewHolder) holder;
            viewHolder.titleText.setText(bean.getName());
            ImageLoader.loadWithPlaceholder(mContext,bean.getCoverUrl(),AppResourceIds.DrawableRes.default_cover, viewHolder.coverImage);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from this row's latest bind; nothing happens if no item
                    // listener is set.
                    if (mOnItemClickListener != null)mOnItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutRes,parent,false);
        // Forces full width and content height on the root, whatever the chosen layout declares.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CoverViewHolder(rootView);
    }

    class CoverViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImage;
        private TextView titleText;
        public CoverViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(AppResourceIds.IdRes.iv_cover);
            titleText = (TextView) itemView.findViewById(AppResourceIds.IdRes.tv_name);
        }
    }
}
