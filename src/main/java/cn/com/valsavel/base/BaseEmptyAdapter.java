package cn.com.valsavel.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevo.common.utils.DimenUtils;

import java.util.List;

/**
 * Adapter that shows one row with a tip while its list is empty and the empty row is enabled.
 * Data rows have view type 100, the empty row type 0.
 */
public abstract class BaseEmptyAdapter<T> extends BaseRecyclerAdapter<T> {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 100;
    private boolean emptyVisible;
    private String emptyTips;

    public BaseEmptyAdapter(List<T> dataList) {
        super(dataList);
    }

    /**
     * Enables or disables the empty row; it shows only while the list is empty.
     */
    public void setEmptyVisible(boolean visible) {
        this.emptyVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Sets the text of the empty row.
     */
    public void setEmptyTips(String tips) {
        this.emptyTips = tips;
        notifyDataSetChanged();
    }

    private boolean isDataEmpty() {
        return mDataList == null || mDataList.size() == 0;
    }

    /**
     * The beans, or the single empty row.
     */
    @Override
    public int getItemCount() {
        if (isDataEmpty()) {
            return emptyVisible ? 1 : 0;
        }
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isDataEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    /**
     * Builds the empty row; subclasses build their data rows and hand other types here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tipsView = new TextView(parent.getContext());
        tipsView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipsView.setGravity(Gravity.CENTER);
        int padding = DimenUtils.dpToPx(40.0F);
        tipsView.setPadding(padding, padding, padding, padding);
        return new EmptyViewHolder(tipsView);
    }

    /**
     * Fills the empty row's text; a tap or long press on a data row goes to the item click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof EmptyViewHolder) {
            ((TextView) holder.itemView).setText(emptyTips);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, position);
                }
                return mOnItemClickListener != null;
            });
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
