/*
 * Binds search-history rows to the history list. It shares the caller's list, so the caller
 * changes that list and then notifies the adapter. View type 100 inflates a history row that shows
 * the keyword and forwards clicks to the item listener; every other type is handled by the base
 * adapter.
 */
package cn.com.valsavel.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.search.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends BaseEmptyAdapter<SearchHistoryBean> {
    private Context context;
    public SearchHistoryAdapter(Context context,List<SearchHistoryBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is just the shared list's size, so an empty history gives zero rows.
        return mDataList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private View extraView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(AppResourceIds.IdRes.history_content);
            extraView = itemView.findViewById(AppResourceIds.IdRes.history_extra);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, and the rest only handles holders created here for view type
        // 100.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder){
            final SearchHistoryBean bean = mDataList.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            itemHolder.contentView.setText(bean.getCONTENT());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        // Passes the position captured at bind time, which the activity uses to
                        // index its history list.
                        mOnItemClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 100 gets the history row layout; other types go to the base adapter.
        if (viewType == 100) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_search_history, parent, false);

            // Forces full width and wrapped height on the inflated row, whatever the row layout's
            // own root sets.
            itemView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new ItemViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
