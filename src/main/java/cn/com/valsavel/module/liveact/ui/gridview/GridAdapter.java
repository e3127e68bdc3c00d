/*
 * RecyclerView adapter whose items are prebuilt Views and not data. Each holder wraps an inflated
 * layout with a LinearLayout container. Binding moves the item view out of any old parent and into
 * that container. Item ids come from view hash codes, so they stay stable across changes.
 */
package cn.com.valsavel.module.liveact.ui.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<View> items = new ArrayList<>();
  private int offset = 0;

  public GridAdapter(Context context, List<View> items) {
    this.context = context;
    // The list is shared with the caller, which changes it and sends the matching notify calls.
    this.items = items;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public long getItemId(int position) {
    // The id is the view's hash code, which backs the stable ids turned on by GridListView.
    return items.get(position).hashCode();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    ItemHolder itemHolder = (ItemHolder) holder;
    // Holders are not recycled, so a bound view is not handed to another position.
    itemHolder.setIsRecyclable(false);
    // Removes the view bound earlier before the current item is added.
    itemHolder.container.removeAllViews();
    // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

    View item = items.get(position);
    // A View can have only one parent; adding it while still attached elsewhere throws
    // IllegalStateException.
    if (item.getParent() != null) {
      ((ViewGroup) item.getParent()).removeView(item);
    }
    itemHolder.container.addView(item, params);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(AppResourceIds.LayoutRes.gridListItem, parent, false);
    return new ItemHolder(view);
  }

  class ItemHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;

    public ItemHolder(View itemView) {
      super(itemView);

      container = itemView.findViewById(AppResourceIds.IdRes.container);
    }
  }
}
