/*
 * Renders the photo grid with two view types: the add entry and a photo or video tile. Layouts and
 * delete-icon visibility come from the BuildOptions last set. Clicks and delete taps are forwarded
 * to the action listener along with the item and its bind-time position.
 */
package cn.com.valsavel.ui.photoPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.ui.photoPicker.bean.AddImageOptBean;
import cn.com.valsavel.ui.photoPicker.bean.OptBean;
import cn.com.valsavel.util.ImageLoader;
import cn.com.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的图片Adapter
 */
public class PhotoPickerAdapter extends PhotoAdapter {
    private Context context;
    /**
     * Used only for the constructor's first fill; after that the view rebuilds mDataList directly.
     */
    private List<? extends BaseResBean> resList = new ArrayList<>();
    private List<OptBean> optList = new ArrayList<>();
    /**
     * Defaults apply until setOptions is called: the default layouts are used and delete icons are
     * shown for both file and URL entries.
     */
    private CommonPhotoPickerGridView.BuildOptions options = new CommonPhotoPickerGridView.BuildOptions();

    public PhotoPickerAdapter(Context context, List<BaseResBean> resList, List<OptBean> optList) {
        super(context);       this.context = context;
        this.resList = resList;
        this.optList = optList;
        mDataList = new ArrayList<>();
        // The initial order is resources, then options; refreshData in the view replaces this
        // order.
        mDataList.addAll(this.resList);
        mDataList.addAll(this.optList);
    }

    public void setOptions(CommonPhotoPickerGridView.BuildOptions options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the add entry and 1 is every other item; onCreateViewHolder uses the same
        // codes.
        BaseResBean resItem = mDataList.get(position);
        if (resItem instanceof AddImageOptBean) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final BaseResBean item = mDataList.get(position);
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // File entries follow showFileDelete and all other entries follow showUrlDelete.
            // INVISIBLE rather than GONE keeps the icon's space in the tile.
            boolean showDelete = (item.getUriType() == UriType.URI_FILE) ? options.showFileDelete : options.showUrlDelete;
            photoHolder.deleteView.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.loadWithPlaceholder(context, item.getResPath(), R.drawable.image_placeholder, photoHolder.imageView);
            // The item and position are captured at bind time, so the callback receives the values
            // from the last bind.
            photoHolder.deleteView.setOnClickListener((View v) -> {
                notifyItemDelete(item, position, v);
            });
        } else if (holder instanceof AddViewHolder) {

        }
        // Set for both holder types, so a tap on the add tile also reaches onItemClick with the
        // AddImageOptBean.
        holder.itemView.setOnClickListener((View v) -> {
            notifyItemClick(item, position, v);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {//添加按钮，显示时要在列表最后一个
            // A layout id above 0 replaces the default layout; an id of 0 or below keeps the
            // default.
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(options.addItemLayout>0?options.addItemLayout: R.layout.item_photo_picker_add, parent, false));
        } else if (viewType == 1) {//图片、视频
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(options.itemLayout>0?options.itemLayout:R.layout.item_photo_picker, parent, false));
        }
        // Not reached for the two types that getItemViewType returns.
        return null;
    }
    private void notifyItemClick(BaseResBean resBean, int position, View view) {
        if (this.actionListener != null) {
            this.actionListener.onItemClick(resBean, position);
        }
    }

    private void notifyItemDelete(BaseResBean resBean, int position, View view) {
        if (this.actionListener != null) {
            this.actionListener.onItemDelete(resBean, position);
        }
    }
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        public PhotoViewHolder(View rootView) {
            super(rootView);
            // A custom itemLayout must contain ImageViews with the ids iv_photo and iv_delete,
            // because binding uses both without a null check.
            imageView = (ImageView) rootView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) rootView.findViewById(R.id.iv_delete);
        }

    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View rootView) {
            super(rootView);
        }
    }
}
