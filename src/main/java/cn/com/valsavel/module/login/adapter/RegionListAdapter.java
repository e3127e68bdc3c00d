/*
 * Binds a flat list of RegionBean into rows that show the group letter, the region name and the
 * area code with a "+" prefix. A row hides its letter header when the previous row has the same
 * letter. The name comes from name_zh or name depending on LanguageHelper.isChinese. Row taps go
 * to an optional OnItemClickListener along with the bound position. The list is held by reference
 * and must be non-null, since getItemCount reads its size directly.
 */
package cn.com.valsavel.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.util.LanguageHelper;

import java.util.List;

/**
 * Brief Description: 国家/地区列表适配器。
 *
 */
public class RegionListAdapter extends RecyclerView.Adapter {

    private List<RegionBean> regions = null;
    private Context context;
    private OnItemClickListener listener;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RegionListAdapter(Context context, List<RegionBean> regions) {
    	this.context = context;
        this.regions = regions;
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RegionViewHolder holder = (RegionViewHolder) viewHolder;
        final RegionBean region = regions.get(position);
        holder.letterText.setText(region.getLetter());
        // An area code of "44" is shown as "+44".
        holder.areaCodeText.setText("+" + region.getArea_code());
        holder.nameText.setText(LanguageHelper.isChinese() ? region.getName_zh() : region.getName());
        // Reset to visible on every bind, because a recycled holder may still carry a hidden
        // header from an earlier row.
        holder.headerContainer.setVisibility(View.VISIBLE);
        // 与上一项首字母相同时隐藏分组标题
        if (position >= 1) {
        	RegionBean previousRegion = regions.get(position - 1);
        	if (previousRegion.getLetter() != null 
        			&& previousRegion.getLetter().equals(region.getLetter())) {
        		holder.headerContainer.setVisibility(View.GONE);
        	}
        }
        
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after binding. With no
				// listener set, taps do nothing.
				if (listener != null) {
					listener.onItemClick(position, v);
				}
			}
        	
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(context).inflate(AppResourceIds.Layout.item_region, parent,false);
        return new RegionViewHolder(view);
    }

    class RegionViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup headerContainer;
        private TextView letterText;
        private TextView nameText;
        private TextView areaCodeText;
        private ViewGroup itemContainer;

        public RegionViewHolder(View view) {
            super(view);
            headerContainer = view.findViewById(AppResourceIds.Id.vg_group_letter);
            letterText = view.findViewById(AppResourceIds.Id.tv_group_letter);
            nameText = view.findViewById(AppResourceIds.Id.tv_region_name);
            areaCodeText = view.findViewById(AppResourceIds.Id.tv_region_area_code);
            itemContainer = view.findViewById(AppResourceIds.Id.ll_region_view_container);
        }
    }
    
    public interface OnItemClickListener {
    	void onItemClick(int position, View view);
    }
}
