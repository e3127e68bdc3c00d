/*
 * Binds a list of strings into label rows, each with a divider whose colour marks where a run of
 * empty entries begins. No click handling is attached. The list is held by reference and must be
 * non-null.
 */
package cn.com.valsavel.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.util.StringUtils;

import java.util.List;

/**
 * Brief Description: 带分隔线的一维字符串列表适配器。
 *
 */
public class SectionListAdapter extends RecyclerView.Adapter {

    private List<String> items = null;
    private Context context;

    public SectionListAdapter(Context context, List<String> items) {
    	this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        final String label = items.get(position);
        holder.label.setText(label);
        // Stays false at position 0, so an empty first item counts as the start of a section.
        boolean isLastBlank = false;
        if (position > 0) {
        	final String lastLabel = items.get(position - 1);
        	isLastBlank = StringUtils.isEmpty(lastLabel);
        }
        
        // 空项且上一项非空时使用分段颜色
        if (StringUtils.isEmpty(items.get(position)) && !isLastBlank) {
        	holder.divider.setBackgroundColor(context.getResources().getColor(AppResourceIds.Color.divider_section));
        } else {
        	holder.divider.setBackgroundColor(context.getResources().getColor(AppResourceIds.Color.divider_default));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(context).inflate(AppResourceIds.Layout.item_section, parent,false);
        return new SectionViewHolder(view);
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View divider;

        public SectionViewHolder(View view) {
            super(view);
            label = view.findViewById(AppResourceIds.Id.tv_region_area_code);
            divider = view.findViewById(AppResourceIds.Id.v_divider);
        }
    }
}
