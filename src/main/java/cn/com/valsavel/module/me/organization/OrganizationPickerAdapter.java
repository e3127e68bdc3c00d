/*
 * Binds a picker list of organizations, with a logo and a name per row, and reports the tapped
 * row's position through OnItemClickListener. Like the other organization adapter, it inflates its
 * own row only for view type 100 and leaves other types to BaseEmptyAdapter.
 */
package cn.com.valsavel.module.me.organization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.util.ImageLoader;

import java.util.List;

public class OrganizationPickerAdapter extends BaseEmptyAdapter<OrganizationBean> {
    private Context context;
    private OnItemClickListener listener;

    public OrganizationPickerAdapter(Context context, List<OrganizationBean> mDataList) {
        super(mDataList);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PickerViewHolder) {
            OrganizationBean bean = mDataList.get(position);
            PickerViewHolder vholder = (PickerViewHolder) holder;
            ImageLoader.loadWithPlaceholder(context, bean.getLogo_small(), R.drawable.ic_organization_default, vholder.avatar);
            vholder.nameText.setText(bean.getName());
            // Taps are handled by the inner container rather than the whole row, so the row itself
            // is made non-clickable.
            vholder.itemView.setClickable(false);
            // The captured position is refreshed on every bind; when no listener is set, a tap
            // does nothing.
            vholder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The divider is hidden only on the last item: in a list of 4, position 3 has none.
            int size = mDataList.size() - 1;
            View divider = vholder.divider;
            if (position == size) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_select, parent, false);
            return new PickerViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class PickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private ViewGroup container;
        private View divider;

        public PickerViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            // The click target is the layout_action container, not the item root.
            container = (ViewGroup) itemView.findViewById(R.id.layout_action);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
