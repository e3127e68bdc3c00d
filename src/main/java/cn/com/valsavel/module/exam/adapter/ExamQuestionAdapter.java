/*
 * Builds each answer-card cell in code as a bare TextView inside QuestionViewHolder, then binds it
 * by position from the list kept by BaseRecyclerAdapter. Binding sets the cell's number and
 * background and, when a listener is present, sends taps and long presses to it with the bound
 * position. Set the listener before the list first binds, because cells bound while it is null get
 * no click handlers until they are bound again.
 */
package cn.com.valsavel.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.exam.bean.ExamResultBean;

import com.pelnevo.common.utils.DimenUtils;

import java.util.List;

/**
 * Answer card of a submitted exam: one numbered cell per question, styled as correct when its
 * correct status is 1 and as wrong otherwise.
 */
public class ExamQuestionAdapter extends BaseRecyclerAdapter<ExamResultBean.QuestionAnswerBean> {
    /**
     * Used only to create the cell views in onCreateViewHolder.
     */
    private Context context;

    public ExamQuestionAdapter(Context context, List<ExamResultBean.QuestionAnswerBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // onCreateViewHolder creates only this holder type, so every cell it makes passes this
        // check.
        if (holder instanceof QuestionViewHolder) {
            ExamResultBean.QuestionAnswerBean bean = mDataList.get(position);
            QuestionViewHolder h = (QuestionViewHolder) holder;
            // Cells are numbered from 1 in list order, the same order the details screen pages
            // through.
            h.numberView.setText("" + (position + 1));
            if (bean.getCorrectStatus() == 1) {
                h.numberView.setBackgroundResource(R.drawable.eobj_opt_letter_selected_bg);
            } else {
                h.numberView.setBackgroundResource(R.drawable.eobj_opt_letter_error_bg);
            }

            // The handlers are attached only at bind time, so they use the listener that is
            // present at that moment.
            if (mOnItemClickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
                h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onItemLongClick(view, position);
                        // Returning true consumes the long press, so the plain click does not also
                        // fire.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The cell is a square numbered label of 36dp, built here rather than inflated.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView numberView = new TextView(context);
        int size = DimenUtils.dpToPx(36.0F);
        numberView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextColor(Color.WHITE);
        // With one argument, setTextSize is in sp, so the number follows the user's font-size
        // setting.
        numberView.setTextSize(14);
        return new QuestionViewHolder(numberView);
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes the TextView itself as the item
            // view.
            numberView = (TextView) itemView;
        }
    }
}
