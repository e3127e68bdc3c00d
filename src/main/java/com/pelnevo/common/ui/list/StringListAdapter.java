/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, each with a title and a
 * divider line that is hidden under the last row.
 */
package com.pelnevo.common.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevo.common.AppResources;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<String> items = new ArrayList<String>();

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * up only after the adapter is notified; a null list makes getItemCount throw.
     */
    public StringListAdapter(Context context, List<String> values) {
        this.context = context;

        this.items = values;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder rows.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.title.setText(item);

        // With three items, position 2 hides its divider while positions 0 and 1 show theirs; the
        // else branch is needed because recycled rows keep the visibility they had before.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_string_list, parent, false);
        return new ItemViewHolder(view);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(AppResources.id.title);
            this.divider = itemView.findViewById(AppResources.id.divider);
        }
    }
}
