/*
 * Shows each LvObjOptionBean as either an image option or a text option, chosen by displayMode,
 * and reports taps to a registered listener. onCreateViewHolder builds option rows for view type
 * 100 and passes other types to BaseEmptyAdapter. onBindViewHolder then fills only
 * OptionViewHolder rows, toggles which of the two views is visible and attaches a click handler.
 */
package cn.com.valsavel.module.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.level.bean.LvObjOptionBean;
import cn.com.valsavel.module.level.ui.LvObjOptionImageView;
import cn.com.valsavel.module.level.ui.LvObjOptionTextView;

import java.util.List;

public class OptionAdapter extends BaseEmptyAdapter<LvObjOptionBean> {

    private Context context;

    public OptionAdapter(Context context, List<LvObjOptionBean> dataList) {
        super(dataList);
        this.context = context;
    }

    private OnItemClickListener listener;
    /**
     * Read on every bind; the default 0 selects the text option.
     */
    public int displayMode;

    /**
     * Only stores the mode; rows already bound keep their current view until they are bound again.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Passing null stops click reporting, because the handler checks for null at click time.
     */
    public void setOnOptionClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof OptionViewHolder) {
            LvObjOptionBean bean = mDataList.get(position);
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            // Display mode 1 shows the image option, any other mode the text option
            if (displayMode == 1) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.imageView.setOptionBean(bean);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setOptionBean(bean);
            }
            // Setting a new handler on every bind replaces the one left from the row's previous
            // item; the position it reports is the one the row had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 100 is an option item; other types are left to the base adapter
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_level_option, parent, false);
            OptionViewHolder holder = new OptionViewHolder(view);
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Holds both option views; binding shows one and sets the other to GONE so it takes no space.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {

        private LvObjOptionImageView imageView;
        private LvObjOptionTextView textView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdRes.option_image);
            textView = itemView.findViewById(IdRes.option_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
