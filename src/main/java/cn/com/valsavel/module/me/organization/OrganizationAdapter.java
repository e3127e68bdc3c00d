/*
 * Binds organization rows for a RecyclerView list that inherits its empty-state handling from
 * BaseEmptyAdapter. Only view type 100 is inflated here as an organization row; other types, and
 * their binding, go to the base class. Each row shows a logo, a name and a course count. Master
 * organizations get a tag in place of the action button. Taps and long-presses are reported by
 * position through OnItemClickListener, which may be unset.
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

public class OrganizationAdapter extends BaseEmptyAdapter<OrganizationBean> {
    private Context context;
    private OnItemClickListener listener;

    public OrganizationAdapter(Context context, List<OrganizationBean> mDataList) {
        super(mDataList);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base binding runs first for every holder; everything after it applies only to
        // organization rows.
        super.onBindViewHolder(holder, position);
        if (holder instanceof OrganizationViewHolder) {
            OrganizationBean orgBean = mDataList.get(position);
            OrganizationViewHolder vholder = (OrganizationViewHolder) holder;
            ImageLoader.loadWithPlaceholder(context, orgBean.getLogo_small(), R.drawable.ic_organization_default, vholder.logo);
            vholder.nameText.setText(orgBean.getName());
            // The count is appended directly after the label text, for example the label followed
            // by 12.
            vholder.courseCountText.setText(context.getString(R.string.course_count_label) + orgBean.getCourseCount());

            // A row shows either the master tag or the action button, never both, so master
            // organizations offer no action tap.
            if (orgBean.isMaster()) {
                vholder.masterTag.setVisibility(View.VISIBLE);
                vholder.actionButton.setVisibility(View.GONE);
            } else {
                vholder.masterTag.setVisibility(View.GONE);
                vholder.actionButton.setVisibility(View.VISIBLE);
            }

            // Listeners capture the position at bind time and are replaced on every bind, so a
            // recycled holder reports its new row.
            vholder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            vholder.actionButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position);
                    }
                    // Returning true consumes the long-press, so no click follows it.
                    return true;
                }
            });

            // Removes any click handler from the row body so only a long-press acts there; taps go
            // through the action button.
            vholder.itemView.setOnClickListener(null);
            vholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position);
                    }
                    return true;
                }
            });

            // Hides the divider under the last item only: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization, parent, false);
            return new OrganizationViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class OrganizationViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private ImageView logo;
        private TextView nameText;
        private TextView courseCountText;
        private TextView masterTag;
        private TextView actionButton;
        private View divider;

        public OrganizationViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.layout_organization);
            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            courseCountText = (TextView) itemView.findViewById(R.id.tv_course_count);
            masterTag = (TextView) itemView.findViewById(R.id.tv_master);
            actionButton = (TextView) itemView.findViewById(R.id.tv_action);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Positions index the adapter's data list; onItemClick comes only from the action button, and
     * onItemLongClick comes from both the button and the row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(View v, int position);
    }
}
