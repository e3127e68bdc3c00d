/*
 * Renders live chat messages into a RecyclerView, one TextView row per message. onCreateViewHolder
 * inflates the same row layout for every view type. onBindViewHolder chooses the text and colours
 * from the runtime subclass of each message: an IM message shows the user name, a colon and the
 * content in two colours, and a member message shows the user name and the action in one colour.
 * The adapter reads the list given to its constructor directly, so the caller owns that list and
 * must notify the adapter after changing it.
 */
package cn.com.valsavel.module.livenoact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.livenoact.bean.LiveImBean;
import cn.com.valsavel.module.livenoact.bean.LiveMemberMsgBean;
import cn.com.valsavel.module.livenoact.bean.LiveMsgBean;

import com.pelnevo.common.utils.DimenUtils;
import com.calnodor.span.SpanBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveMsgAdapter  extends RecyclerView.Adapter{

    private Context context;
    /**
     * The constructor always replaces this empty list with the caller's list, which must not be
     * null because getItemCount calls size on it.
     */
    private List<? extends LiveMsgBean> messages = new ArrayList<>();

    public LiveMsgAdapter(Context context, List<? extends LiveMsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This adapter only ever creates MsgViewHolder rows, so the check passes for every holder
        // it produced.
        if (holder instanceof MsgViewHolder) {
            LiveMsgBean msg = messages.get(position);
            MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
            SpanBuilder spanBuilder ;

            if (msg instanceof LiveImBean) {
                LiveImBean imBean = (LiveImBean) msg;
                spanBuilder = new SpanBuilder();
                Color.parseColor("#FFBC44");
                DimenUtils.dpToPx(2.0F);
                DimenUtils.dpToPx(11.0F);

                // The two spans are appended in order, so the name and its separator take one
                // colour and the content another; for example, user "Ann" with content "hi"
                // becomes "Ann:  hi".
                spanBuilder.appendSpan(imBean.getUserName() + ":  ", new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.liveImUserName)));
                spanBuilder.appendSpan(imBean.getContent(), new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.liveImContent)));
            } else if (msg instanceof LiveMemberMsgBean) {
                LiveMemberMsgBean memberMsgBean = (LiveMemberMsgBean) msg;
                spanBuilder = new SpanBuilder();
                // Name and action are joined by three spaces and share one colour; for example,
                // "Ann" with action "joined" becomes "Ann   joined".
                spanBuilder.appendSpan(memberMsgBean.getUserName() + "   "+memberMsgBean.getAction(), new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.liveMemberMsg)));
            } else {
                return;
            }

            msgViewHolder.contentView.setText(spanBuilder);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.itemLiveMsg, parent, false);
        return new MsgViewHolder(view);
    }

    /**
     * Caches the row's single TextView so that binding does not search the view tree each time.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public MsgViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(AppResourceIds.IdRes.itemText);
        }
    }
}
