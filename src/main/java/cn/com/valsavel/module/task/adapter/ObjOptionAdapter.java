/*
 * Binds a list of option beans into a RecyclerView and leaves empty-state and other view types to
 * BaseEmptyAdapter. onCreateViewHolder inflates the option row only for view type 100.
 * onBindViewHolder fills each OptionViewHolder's ObjOptionView with the bean at that position and
 * forwards taps on the row to the listener set through setOnOptionClickListener.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.task.bean.ObjOptionBean;
import cn.com.valsavel.module.task.ui.ObjOptionView;

import java.util.List;

/**
 * 选项
 */
public class ObjOptionAdapter extends BaseEmptyAdapter<ObjOptionBean> {
    private Context context;

    public ObjOptionAdapter(Context context,  List<ObjOptionBean> sourceList) {
        super(sourceList);
        this.context = context;
    }

    /**
     * Optional; while it is null, taps on a row are ignored. It can be set after rows are bound,
     * because the click handler reads the field at click time.
     */
    private OnOptionClickListener listener;

    public interface OnOptionClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first for every holder. Only OptionViewHolder instances are then
        // filled from mDataList.
        super.onBindViewHolder(holder, position);

        if (holder instanceof OptionViewHolder) {
            ObjOptionBean bean = mDataList.get(position);
            OptionViewHolder h = (OptionViewHolder) holder;
            h.optionView.setOptionBean(bean);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // position is the index captured when the row was last bound, not looked
                        // up again at click time.
                        listener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 100: regular data item, other types are handled by the base adapter
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_obj_option, parent, false);//选项
            return new OptionViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Looks up the ObjOptionView by id once per inflated row and caches it for later binds.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        private ObjOptionView optionView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            optionView = itemView.findViewById(IdRes.obj_option_view);
        }
    }
}
