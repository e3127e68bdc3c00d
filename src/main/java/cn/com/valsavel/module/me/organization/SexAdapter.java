/*
 * Shows a list of SexBean titles, one row each with a divider between rows, and reports the
 * clicked view and position through OnSexClickListener. Unlike the organization adapters, it has a
 * single row type and no empty state, so the item count is just the list size.
 */
package cn.com.valsavel.module.me.organization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.module.me.bean.SexBean;

import java.util.ArrayList;
import java.util.List;

public class SexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SexBean> sexList = new ArrayList<>();
    private OnSexClickListener listener;

    public SexAdapter(Context context, List<SexBean> data) {
        this.context = context;
        // Replaces the initial empty list with the caller's list object itself, so later changes
        // to that list appear after a notify call.
        sexList = data;
    }

    public void setListener(OnSexClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sexList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SexBean bean = sexList.get(position);
        SexViewHolder vh = (SexViewHolder) holder;
        vh.titleText.setText(bean.getTitle());
        // The last row hides its divider; with two entries, only position 0 shows one.
        if (position == sexList.size() - 1) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time; without a listener, the tap does nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sex, parent, false);
        return new SexViewHolder(view);
    }

    public interface OnSexClickListener {
        void onItemClick(View v, int position);
    }

    class SexViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View divider;

        public SexViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
