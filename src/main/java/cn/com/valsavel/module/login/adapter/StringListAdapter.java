/*
 * Binds a list of strings into single-label rows and passes taps on a row to an optional
 * OnItemClickListener along with the bound position. The list is held by reference and must be
 * non-null, since getItemCount reads its size directly.
 */
package cn.com.valsavel.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;

import java.util.List;

/**
 * Brief Description: 普通的一维字符串列表适配器。
 *
 */
public class StringListAdapter extends RecyclerView.Adapter {

    private List<String> items = null;
    private Context context;
    private OnItemClickListener listener;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public StringListAdapter(Context context, List<String> items) {
    	this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StringViewHolder holder = (StringViewHolder) viewHolder;
        final String label = items.get(position);
        holder.label.setText(label);
        // The listener is attached to the row's root view, so a tap anywhere in the row counts. It
        // is read at click time, so setOnItemClickListener may be called after binding. With no
        // listener set, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, v);
				}
			}
        	
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(context).inflate(AppResourceIds.Layout.item_string, parent,false);
        return new StringViewHolder(view);
    }

    class StringViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public StringViewHolder(View view) {
            super(view);
            label = view.findViewById(AppResourceIds.Id.tv_string_label);
        }
    }
    
    public interface OnItemClickListener {
    	void onItemClick(int position, View view);
    }
}
