/*
 * Builds the rows of a list of preview resources from PreviewResBean items for a RecyclerView. For
 * view type 100, onCreateViewHolder inflates the resource row layout, and other types go to
 * BaseEmptyAdapter. onBindViewHolder fills only PreviewResViewHolder rows with the resource name,
 * a previewed mark and an icon chosen by file type. Clicks are forwarded through
 * mOnItemClickListener when it is set at bind time.
 */
package cn.com.valsavel.module.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.preview.bean.PreviewResBean;

import java.util.List;

public class PreviewResAdapter extends BaseEmptyAdapter<PreviewResBean> {

    private Context context;

    public PreviewResAdapter(Context activity, List<PreviewResBean> list) {
        super(list);
        this.context = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PreviewResViewHolder) {
            // Position is used directly as the index into mDataList.
            PreviewResBean previewBean = mDataList.get(position);
            PreviewResViewHolder viewHolder = (PreviewResViewHolder) holder;
            // 资源名称
            viewHolder.nameText.setText(previewBean.getResName());

            int previewed = previewBean.getPreviewed();
            // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned whether or
            // not they are previewed. Only the value 1 shows the mark.
            viewHolder.previewMark.setVisibility(previewed == 1 ? View.VISIBLE : View.INVISIBLE);

            // 图标
            if (previewBean.getFileType() == FileType.PDF) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_pdf);
            } else if (previewBean.getFileType() == FileType.H5) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_h5);
            } else if (previewBean.getFileType() == FileType.AUDIO) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_audio);
            } else if (previewBean.getFileType() == FileType.VIDEO) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_video);
            } else if (previewBean.getFileType() == FileType.IMAGE) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_image);
            } else if (previewBean.getFileType() == FileType.PPT) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_ppt);
            } else if (previewBean.getFileType() == FileType.WORD) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_word);
            } else if (previewBean.getFileType() == FileType.EXCEL) {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_excel);
            } else {
                viewHolder.icon.setImageResource(AppResourceIds.drawable.ic_file_other);
            }

            // The click reports the position captured at this bind.
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 100 gets the resource row layout. Every other type is created by
        // BaseEmptyAdapter.
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.layout.item_preview_res, parent, false);
            return new PreviewResViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Caches the icon, name and mark views, which are looked up once when the holder is created.
     */
    class PreviewResViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private ViewGroup previewMark;

        public PreviewResViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(AppResourceIds.id.res_icon);
            nameText = itemView.findViewById(AppResourceIds.id.res_name);
            previewMark = itemView.findViewById(AppResourceIds.id.preview_mark);
        }
    }
}
