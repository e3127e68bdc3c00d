/*
 * Renders MessageBean rows in a RecyclerView on top of BaseEmptyAdapter, which owns mDataList and
 * every view type other than 100. onCreateViewHolder inflates the message row for type 100 and
 * returns other types to the base class. onBindViewHolder always lets the base class bind first,
 * then fills only holders of the inner ViewHolder type from the bean at that position.
 */
package cn.com.valsavel.module.me.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.util.TimeUtils;

import java.util.List;

public class MessageAdapter extends BaseEmptyAdapter<MessageBean> {
    private Context mContext;

    public MessageAdapter(Context context, List<MessageBean> list) {
        super(list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden here, so whether a position gets type 100 is decided
        // by the inherited implementation.
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.item_message, parent, false);
            return new ViewHolder(view);
        } else return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders created by the base class fail this check, so mDataList is read only for message
        // rows.
        if (holder instanceof ViewHolder) {
            MessageBean data = mDataList.get(position);
            ViewHolder viewholder = (ViewHolder) holder;
            if (data.getSystemType() == 1) {
                viewholder.mIvType.setImageResource(AppResourceIds.DrawableRes.ic_message_type_1);
            } else {
                viewholder.mIvType.setImageResource(AppResourceIds.DrawableRes.ic_message_type_default);
            }
            viewholder.mTvContent.setText(data.getSubTitle());
            // createTime is parsed as a GMT timestamp on every bind and shown in local time as
            // year.month.day hour:minute on a 24-hour clock.
            long timeMillis = TimeUtils.parseGmtTime(data.getCreateTime());
            viewholder.mTvTime.setText(TimeUtils.formatLocal(timeMillis, "yyyy.MM.dd HH:mm"));
            viewholder.mTvTitle.setText(data.getTitle());
            // A readStatus of 1 hides the unread dot, and any other value, including the default
            // 0, shows it. INVISIBLE keeps the dot's space, so the row text does not shift.
            viewholder.mIvUnread.setVisibility(data.getReadStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvType;
        private ImageView mIvUnread;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvType = itemView.findViewById(AppResourceIds.IdRes.message_type_icon);
            mIvUnread = itemView.findViewById(AppResourceIds.IdRes.message_unread_dot);
            mTvTitle = itemView.findViewById(AppResourceIds.IdRes.message_title);
            mTvTime = itemView.findViewById(AppResourceIds.IdRes.message_time);
            mTvContent = itemView.findViewById(AppResourceIds.IdRes.message_content);
        }
    }

}
