/*
 * Shows task resource files as rows with a name, a type icon and a check mark that appears only in
 * edit mode. onBindViewHolder reads each TaskResBean from mDataList and picks an icon from its
 * FileType. It wires two click paths: the whole row goes to mOnItemClickListener.onItemClick, and
 * the check mark calls onPositionSelected only when that listener is a ResClickListener.
 * setEditMode changes only the flag, so rows already on screen keep their check visibility until
 * they are bound again.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds.DrawableRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.base.BaseRecyclerAdapter.OnItemClickListener;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.task.bean.TaskResBean;

import java.util.List;

public class ResAdapter extends BaseRecyclerAdapter<TaskResBean> {
    private Context context;
    /**
     * Read on each bind, so toggling it needs a rebind, such as a data-set change notification,
     * before check marks show or hide.
     */
    private boolean editMode = false;

    public ResAdapter(Context context,List<TaskResBean> listFilterCounts) {
        super(listFilterCounts);
        this.context = context;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ResViewHolder) {
            TaskResBean bean = mDataList.get(position);
            ResViewHolder h = (ResViewHolder) holder;
            h.nameView.setText(bean.getResName());
            // GONE rather than INVISIBLE, so a hidden check mark takes no space in the row.
            h.checkView.setVisibility(editMode?View.VISIBLE:View.GONE);
            h.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain OnItemClickListener gets no selection callback; only the
                    // ResClickListener subclass receives onPositionSelected.
                    if(mOnItemClickListener instanceof ResClickListener){
                        ((ResClickListener) mOnItemClickListener).onPositionSelected(position);
                    }
                }
            });

            // The bean's FileType is compared against each known type in order, and a type that
            // matches none of them gets the generic file icon.
            if(bean.getFileType() == FileType.PDF){
                h.iconView.setImageResource(DrawableRes.ic_file_pdf);
            }else if(bean.getFileType() == FileType.PDF){
                h.iconView.setImageResource(DrawableRes.ic_file_pdf_alt);
            }else if(bean.getFileType() == FileType.AUDIO){
                h.iconView.setImageResource(DrawableRes.ic_file_audio);
            }else if(bean.getFileType() == FileType.VIDEO){
                h.iconView.setImageResource(DrawableRes.ic_file_video);
            }else if(bean.getFileType() == FileType.IMAGE){
                h.iconView.setImageResource(DrawableRes.ic_file_image);
            }else if(bean.getFileType() == FileType.PPT){
                h.iconView.setImageResource(DrawableRes.ic_file_ppt);
            }else if(bean.getFileType() == FileType.WORD){
                h.iconView.setImageResource(DrawableRes.ic_file_word);
            }else if(bean.getFileType() == FileType.EXCEL){
                h.iconView.setImageResource(DrawableRes.ic_file_excel);
            }else{
                h.iconView.setImageResource(DrawableRes.ic_file_other);
            }

            // The row click is attached only if a listener exists at bind time; a listener set
            // later applies only to rows bound after that.
            if (mOnItemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same resource row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_task_res, parent, false);
        return new ResViewHolder(view);
    }

    class ResViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView checkView;

        public ResViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView =  itemView.findViewById(IdRes.iv_file_icon);
            nameView =  itemView.findViewById(IdRes.tv_res_name);
            checkView =  itemView.findViewById(IdRes.iv_check);
        }
    }

    /**
     * No-op base class that callers subclass to receive check-mark selections along with item
     * clicks, overriding only the callbacks they need.
     */
    public static class ResClickListener extends OnItemClickListener{
        public void onPositionSelected(int position){

        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }
}
