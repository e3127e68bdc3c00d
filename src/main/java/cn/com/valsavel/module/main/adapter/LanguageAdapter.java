/*
 * Lists language titles in rows and hides the divider on the last row. The adapter uses the list
 * passed to its constructor directly, so changes made to that list appear after the caller
 * notifies the adapter. A tap on a row reports the row view and its bound position to the
 * listener.
 */
package cn.com.valsavel.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.main.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnLanguageClickListener listener;
    private Context context;

    /**
     * The constructor replaces this empty list. A null list passed in makes getItemCount throw a
     * NullPointerException.
     */
    private List<LanguageBean> languages = new ArrayList<>();

    public LanguageAdapter(Context context, List<LanguageBean> languages) {
        this.context = context;
        this.languages = languages;
    }

    public void setOnLanguageClickListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageBean item = languages.get(position);
        LanguageAdapter.LanguageViewHolder viewHolder = (LanguageAdapter.LanguageViewHolder) holder;

        viewHolder.titleView.setText(item.getTitle());
        // Only the last row hides its divider. With three languages, position 2 hides it and
        // positions 0 and 1 show it. Both branches set visibility because rows are recycled.
        if (position == languages.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // A new handler is set on every bind. It captures the position at bind time, and that
        // position is wrong if rows move without being rebound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the tap happens, so taps before
                // setOnLanguageClickListener are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context. attachToRoot is false because RecyclerView adds the
        // row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResourceIds.LayoutRes.item_language, parent,
                        false);
        return new LanguageAdapter.LanguageViewHolder(itemView);
    }

    public interface OnLanguageClickListener {
        void onItemClick(View view, int position);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View dividerView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(AppResourceIds.IdRes.tv_title);
            dividerView = itemView.findViewById(AppResourceIds.IdRes.view_divider);
        }
    }


}
