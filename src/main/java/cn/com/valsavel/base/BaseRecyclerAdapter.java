package cn.com.valsavel.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of beans. Subclasses create and bind their own holders and report taps
 * through mOnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataList;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the caller's list, so changes to it show after a notify.
     */
    public BaseRecyclerAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    /**
     * One item per bean; a null list gives none.
     */
    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Binds nothing itself; subclasses bind their holders after calling it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped item view and its position.
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(View view, int position);

        public abstract void onItemLongClick(View view, int position);
    }
}
