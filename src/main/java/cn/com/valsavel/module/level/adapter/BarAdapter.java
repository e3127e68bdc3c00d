/*
 * Binds BarInfo items into bar rows whose height grows with position and whose colours mark every
 * bar up to the selected one. The host calls setWidth and setSelectedPosition, and
 * onBindViewHolder reads both each time a row binds. Height comes from width and position, and
 * colour from comparing the position with selectedPosition, which is static and so shared by all
 * BarAdapter instances.
 */
package cn.com.valsavel.module.level.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.AppResourceIds.ColorRes;
import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.level.bean.BarInfo;

import java.util.List;

public class BarAdapter extends BaseRecyclerAdapter<BarInfo> {

    private Context context;
    /**
     * Stays 0 until setWidth is called, which makes every bar 0 pixels tall.
     */
    private int width;
    /**
     * -1 highlights no bar, since no position is <= -1.
     */
    public static int selectedPosition = -1;

    public BarAdapter(Context context, List<BarInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        BarAdapter.selectedPosition = selectedPosition;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BarViewHolder) {
            BarInfo bean = mDataList.get(position);
            BarViewHolder barViewHolder = (BarViewHolder) holder;
            barViewHolder.titleView.setText(bean.getTitle());

            // Each bar is one sixth taller than the previous one
            ViewGroup.LayoutParams params = barViewHolder.barContainer.getLayoutParams();
            // Example: width 600 gives d = 100, so position 0 is 100 px tall and position 2 is 300
            // px; the int cast drops fractions, so width 100 gives 16, 33 and 50.
            double d = width / 6.0;
            params.height = (int) (d * (position + 1));
            barViewHolder.barContainer.setLayoutParams(params);

            // Bars at and before the selected position are filled; with selectedPosition 2,
            // positions 0, 1 and 2 use the select colour.
            if (position <= selectedPosition) {
                // mutate() gives this view its own drawable state, so setColor does not recolour
                // other bars that share the same background; the cast requires the layout's
                // background to be a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) barViewHolder.barContainer.getBackground().mutate();
                drawable.setColor(bean.getSelectColor());
                barViewHolder.barContainer.setBackground(drawable);
                barViewHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.bar_text_selected));
            } else {
                GradientDrawable drawable = (GradientDrawable) barViewHolder.barContainer.getBackground().mutate();
                drawable.setColor(bean.getUnselectColor());
                barViewHolder.barContainer.setBackground(drawable);
                barViewHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.text_unselected));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_level_bar, parent, false);
        BarViewHolder holder = new BarViewHolder(view);
        return holder;
    }

    class BarViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup barContainer;
        private TextView titleView;

        public BarViewHolder(View itemView) {
            super(itemView);

            barContainer = (ViewGroup) itemView.findViewById(IdRes.bar_container);
            titleView = (TextView) itemView.findViewById(IdRes.bar_title);
        }
    }
}
