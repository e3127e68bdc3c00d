/*
 * Binds a list of AnswerOptionBean items to keypad cells in a RecyclerView and reports taps by
 * list position. The adapter keeps the caller's list itself rather than a copy. The caller
 * therefore changes that list and then calls notifyDataSetChanged, as LiveAnswerToolsView.show
 * does.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;

import java.util.List;

public class AnswerOptionAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount, so the list passed to the constructor must not be null.
     */
    private List<AnswerOptionBean> options = null;
    private Context context;
    private OnOptionClickListener listener;

    public AnswerOptionAdapter(Context context, List<AnswerOptionBean> options) {
        this.context = context;
        this.options = options;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        OptionViewHolder myHolder = (OptionViewHolder) holder;
        AnswerOptionBean item = options.get(position);
        // The clear cell is drawn at size 11 and every other cell at 14. Both branches set a size
        // because holders are reused between cells.
        if (item.isClearOpt()) {
            myHolder.label.setTextSize(11);
        } else {
            myHolder.label.setTextSize(14);
        }
        myHolder.label.setText(item.getContent());
        // A new listener is set on each bind and captures that bind's position; taps are dropped
        // while no listener is registered.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionClick(position, v);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.item_answer_option, parent, false);
        RecyclerView.ViewHolder holder = new OptionViewHolder(view);
        return holder;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public OptionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(AppResourceIds.IdRes.option_label);
        }

    }

    public interface OnOptionClickListener {
        public void onOptionClick(int position, View v);

    }
}
