/*
 * Feeds a RecyclerView grid whose first cells are an add-image tile and an add-audio tile,
 * followed by the photos. refreshItems rebuilds the flat row list from the option list and the
 * photo list, both held by reference, so the owner edits those lists and then calls refreshItems.
 * getItemViewType tags each row, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and routes taps to the AdapterCallback given to setCallback. Positions
 * passed to that callback are adapter positions, so they count the option tiles in front of the
 * photos.
 */
package cn.com.valsavel.module.task.ui.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddAudioOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddImageOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.OptInfo;
import cn.com.valsavel.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseRecyclerAdapter<ImageInfo> {

    private Context context;
    /**
     * Same list object the owner passed in; edits made to it show in the grid only after
     * refreshItems runs.
     */
    private List<ImageInfo> photoInfos;
    private AdapterCallback clickCallback;
    /**
     * Scanned by refreshItems for at most one tile of each option kind; any further entries of the
     * same kind are never shown.
     */
    private List<OptInfo> optInfos;


    public PhotoGridAdapter(Context context , List<ImageInfo> list , List<OptInfo> optInfos ) {
        super(list);
        this.context = context;
        this.photoInfos = list;
        this.optInfos = optInfos;

        // Gives the rows a list of their own, so clearing it in refreshItems can never empty
        // photoInfos.
        mDataList = new ArrayList<>();

        refreshItems();
    }

    /**
     * Row order is fixed: the first AddImageOptInfo, then the first AddAudioOptInfo, then every
     * photo in list order. With both tiles present, photoInfos index 2 lands at adapter position
     * 4.
     */
    public void refreshItems(){
        mDataList.clear();
        for(OptInfo optInfo : optInfos){
            if(optInfo instanceof AddImageOptInfo){
                mDataList.add(optInfo);
                // The break keeps a duplicate add-image entry from producing a second tile.
                break;
            }
        }
        for(OptInfo optInfo: this.optInfos){
            if(optInfo instanceof AddAudioOptInfo){
                mDataList.add(optInfo);
                break;
            }
        }
        mDataList.addAll(photoInfos);
        // A full refresh rebinds every visible row, so their click listeners capture the new
        // positions.
        notifyDataSetChanged();
    }


    public void setCallback(AdapterCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * All four hooks are abstract, so an implementation must handle each one; while no callback is
     * set, every tap is ignored.
     */
    public abstract static class  AdapterCallback{

        public abstract void onAddImageClick();


        public abstract void onItemClick(View view, int position);

        public abstract void onAddAudioClick();
        public abstract void onItemDelete(View view , int position);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match the branches in onCreateViewHolder: 0 is the add-image tile, 2
        // the add-audio tile, and 1 any other row, which is a photo.
        ImageInfo data  = mDataList.get(position);

        if(data instanceof AddImageOptInfo){
            return 0;
        }

        if(data instanceof AddAudioOptInfo){
            return 2;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first; the branches below then add this adapter's content and
        // listeners, chosen by holder class.
        super.onBindViewHolder(holder, position);

        if(holder instanceof PhotoViewHolder){

            // The placeholder drawable shows until the image at this row's path has loaded.
            ImageLoader.loadWithPlaceholder(this.context , mDataList.get(position).getImagePath(), AppResourceIds.DrawableRes.photo_placeholder , ((PhotoViewHolder)holder).photoImage);

            ((PhotoViewHolder)holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != clickCallback){
                        // Reports the position captured when this row was bound, not a fresh
                        // lookup at tap time.
                        clickCallback.onItemDelete(holder.itemView, position);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != clickCallback){
                        clickCallback.onItemClick(holder.itemView, position);
                    }
                }
            });
        }else if(holder instanceof AddImageViewHolder){
           AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;

           // Both tiles share the item_photo_opt layout, so the icon and label set here are the
           // only thing that tells them apart.
           addImageViewHolder.icon.setImageResource(AppResourceIds.DrawableRes.ic_add_image);
           addImageViewHolder.label.setText(AppResourceIds.StringRes.add_image);

           addImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(null != clickCallback){
                       clickCallback.onAddImageClick();
                   }
               }
           });
        }else if(holder instanceof  AddAudioViewHolder){
           AddAudioViewHolder addAudioViewHolder = (AddAudioViewHolder) holder;

            addAudioViewHolder.icon.setImageResource(AppResourceIds.DrawableRes.ic_add_audio);
            addAudioViewHolder.label.setText(AppResourceIds.StringRes.add_audio);

            addAudioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != clickCallback){
                        clickCallback.onAddAudioClick();
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            // Add-image and add-audio inflate the same layout; only their binding differs.
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_photo_opt , parent , false);

            return new AddImageViewHolder(view);
        }else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_photo_opt , parent , false);
            return new AddAudioViewHolder(view);
        }else if(viewType  == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_photo , parent , false);

            return new PhotoViewHolder(view);
        }

        return null;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder{
        ImageView photoImage;
        ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            photoImage = itemView.findViewById(AppResourceIds.IdRes.photo_image);
            deleteButton = itemView.findViewById(AppResourceIds.IdRes.delete_button);
        }
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView label;

        public AddImageViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(AppResourceIds.IdRes.icon);
            label = itemView.findViewById(AppResourceIds.IdRes.label);
        }
    }

    public static class AddAudioViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView label;

        public AddAudioViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(AppResourceIds.IdRes.icon);
            label = itemView.findViewById(AppResourceIds.IdRes.label);
        }
    }

}
