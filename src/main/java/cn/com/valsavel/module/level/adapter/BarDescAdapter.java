/*
 * Binds BarDescBean rows as an icon plus text, and switches both to the selected look for each row
 * at or before the selected position. Its static selectedPosition is separate from BarAdapter's,
 * so callers set each adapter's value on its own, while all BarDescAdapter instances share this
 * one.
 */
package cn.com.valsavel.module.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.AppResourceIds.ColorRes;
import cn.com.app.AppResourceIds.DrawableRes;
import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.level.bean.BarDescBean;

import java.util.List;

public class BarDescAdapter extends BaseRecyclerAdapter<BarDescBean> {

    private Context context;
    /**
     * -1 leaves every row unselected; because it is static, a value set through any instance
     * applies to all.
     */
    public static int selectedPosition = -1;

    public BarDescAdapter(Context context, List<BarDescBean> dataList) {
        super(dataList);
        this.context = context;
    }

    /**
     * Only stores the position; rows already on screen change only when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        BarDescAdapter.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BarDescViewHolder) {
            BarDescBean bean = mDataList.get(position);
            BarDescViewHolder barViewHolder = (BarDescViewHolder) holder;
            barViewHolder.textView.setText(bean.getContent());

            // Example: with selectedPosition 1, rows 0 and 1 show the selected icon and colour,
            // and row 2 shows the unselected ones.
            if (position <= selectedPosition) {
                barViewHolder.iconView.setImageResource(DrawableRes.bar_desc_selected);
                barViewHolder.textView.setTextColor(context.getResources().getColor(ColorRes.bar_desc_text_selected));
            } else {
                barViewHolder.iconView.setImageResource(DrawableRes.bar_desc_unselected);
                barViewHolder.textView.setTextColor(context.getResources().getColor(ColorRes.text_unselected));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_level_bar_desc, parent, false);
        BarDescViewHolder holder = new BarDescViewHolder(view);
        return holder;
    }

    /**
     * Caches the icon and text views found in item_level_bar_desc so binding does not search the
     * layout again.
     */
    class BarDescViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView textView;

        public BarDescViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(IdRes.bar_desc_icon);
            textView = (TextView) itemView.findViewById(IdRes.bar_desc_text);
        }
    }
}
