/*
 * LinearLayout that shows arbitrary Views in a two-column grid that does not scroll. Its items
 * list is the same list the GridAdapter reads. insertView, addView and removeItem change that list
 * and then send the matching adapter notification. A view already in the list is not added again.
 */
package cn.com.valsavel.module.liveact.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.util.RecyclerViewHelper;

import com.pelnevo.common.ui.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/*
网格视图
 */
public class GridListView extends LinearLayout {

  private RecyclerView recyclerView;
  private GridAdapter adapter;
  private List<View> items;
  private Context context;
  private ViewGroup container;

  public GridListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GridListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, AppResourceIds.LayoutRes.gridListView, this);
    this.context = context;
    items = new ArrayList<>();
    container = findViewById(AppResourceIds.IdRes.container);
    recyclerView = findViewById(AppResourceIds.IdRes.recyclerView);
    adapter = new GridAdapter(this.context, items);
    // Stable ids come from view hash codes in GridAdapter.getItemId.
    adapter.setHasStableIds(true);
    // Two vertical columns; scrolling is turned off, so every row is shown at once inside this
    // layout.
    recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2, RecyclerView.VERTICAL,
        false) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    });
    // The first argument matches the two-column span of the layout manager.
    recyclerView.addItemDecoration(new SpacingItemDecoration(2, 12, 8, false));
    recyclerView.setAdapter(adapter);
    RecyclerViewHelper.getInstance().optimize(recyclerView);
  }

  /**
   * index must be between 0 and the current size, or List.add throws IndexOutOfBoundsException.
   */
  public void insertView(int index, View view) {
    if (hasView(view)) {
      return;
    }
    items.add(index, view);
    // With other items present, the new position is announced as inserted and then rebound; for
    // the first item a range change covering positions 0 to 1 is sent.
    if (items.size() > 1) {
      adapter.notifyItemInserted(index);
      adapter.notifyItemChanged(index);
    } else {
      adapter.notifyItemRangeChanged(0, items.size());
    }
  }

  public boolean hasView(View view) {
    if (items.contains(view)) {
      return true;
    }
    return false;
  }

  /**
   * Overrides ViewGroup.addView without calling super, so the view becomes a grid item at the end
   * and not a direct child of this layout.
   */
  @Override public void addView(View view) {
    if (hasView(view)) {
      return;
    }
    items.add(view);

    if (items.size() > 1) {
      // The adapter reads the same list, so getItemCount() - 1 is the position of the view just
      // appended.
      adapter.notifyItemInserted(adapter.getItemCount() - 1);
      adapter.notifyItemChanged(adapter.getItemCount() - 1);
    } else {
      adapter.notifyItemRangeChanged(0, items.size());
    }
  }

  /**
   * Views not in the list are ignored. Removing the last item also sends a removal.
   */
  public void removeItem(View view) {
    // The position is taken before removal because the notification needs the index the view had.
    int position = items.indexOf(view);
    if (position >= 0) {
      items.remove(view);
      if (items.size() > 0) {
        adapter.notifyItemRemoved(position);
      } else {
        adapter.notifyItemRemoved(position);
      }
    }
  }
}
