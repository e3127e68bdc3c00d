/*
 * RecyclerView adapter that shows a list of image path strings, loading each into a ratio-sized
 * image view through ImageLoader with a placeholder drawable. The grid views create the list and
 * pass it in, so they refresh by changing that same list and calling notifyDataSetChanged. One
 * height ratio is shared by all items and is applied at bind time. Row taps go to the item click
 * listener inherited from BaseRecyclerAdapter.
 */
package cn.com.valsavel.ui.photoView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.util.ImageLoader;
import cn.com.app.res.DrawableRes;
import cn.com.app.res.IdRes;
import cn.com.app.res.LayoutRes;

import com.pelnevo.common.ui.RatioRoundImageView;

import java.util.List;

public class PhotoViewAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;
    /**
     * Passed to every image's setHeightRadio when it is bound, and starts at 1.0.
     */
    private float mHeightRatio = 1.0f;

    public PhotoViewAdapter(Context context, List<String> dataList) {
        super(dataList);
        this.mContext = context;
        // Keeps the caller's list object itself, so changes the caller makes to it are what
        // getItemCount and binding see.
        this.mDataList = dataList;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        RatioRoundImageView mImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.mImageView = (RatioRoundImageView) itemView.findViewById(IdRes.photoImage);
        }
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageViewHolder) {
            this.mDataList.get(position);
            ImageViewHolder photoHolder = (ImageViewHolder) holder;
            photoHolder.mImageView.setHeightRadio(this.mHeightRatio);
            ImageLoader.loadWithPlaceholder(this.mContext, this.mDataList.get(position),
                    DrawableRes.photoPlaceholder, photoHolder.mImageView);
        }
        // A new listener replaces the old one on each bind, and it reads mOnItemClickListener at
        // click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoViewAdapter.this.mOnItemClickListener != null) {
                    PhotoViewAdapter.this.mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself, and every item uses
        // this single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemPhotoView, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Takes effect on the next bind; items already on screen keep their old ratio until they are
     * rebound.
     */
    public void setHeightRatio(float heightRatio) {
        this.mHeightRatio = heightRatio;
    }
}
