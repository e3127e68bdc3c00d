/*
 * On-screen answer pad for a live quiz question. show builds the keypad from the question's answer
 * type and option count, taps build up the text in the input field, and submit packs that text
 * into an AnswerBean for the listener. Number questions get digits, a decimal point and a clear
 * key. Single- and multiple-choice questions get letters up to the option count, with a clear key
 * only for multiple choice. The answerType and question stored by show are what the tap and submit
 * handlers read later, and the listener also hears every show and hide.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.ui.StrokeTextView;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.cmd.CmdConstants;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.common.ui.SpacingItemDecoration;
import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAnswerToolsView extends FrameLayout {


    /**
     * Keypad order for number answers; with the clear key appended, these fill the three-column
     * grid as four full rows.
     */
    public static String[] numberOptions = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0"};
    /**
     * A letter's position here is the index reported in AnswerBean's option list, so A is 0 and F
     * is 5.
     */
    public static String[] letterOptions = new String[]{"A", "B", "C", "D", "E", "F"};
    private Context context;
    private StrokeTextView answerInput;
    private RecyclerView optionList;
    private TextView submitButton;

    private List<AnswerOptionBean> optionData;
    private AnswerOptionAdapter adapter;
    private int answerType;
    private QuestionStartCmdBean question;

    private AnswerToolListener listener;

    public LiveAnswerToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mView = mInflater.inflate(AppResourceIds.LayoutRes.view_live_answer_tools, this, true);

        initViews(mView);

    }

    private void initViews(View mView) {
        answerInput = mView.findViewById(AppResourceIds.IdRes.answer_input);
        optionList = mView.findViewById(AppResourceIds.IdRes.option_list);
        submitButton = mView.findViewById(AppResourceIds.IdRes.submit_button);

        optionData = new ArrayList<>();
        adapter = new AnswerOptionAdapter(context, optionData);
        // Three columns with vertical scrolling turned off, so every option has to fit in the
        // grid's laid-out height.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        optionList.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelOffset(AppResourceIds.DimenRes.option_spacing);
        optionList.addItemDecoration(new SpacingItemDecoration(3, space, false));
        optionList.setAdapter(adapter);
        adapter.setOnOptionClickListener(new AnswerOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position, View v) {
                // The position was captured at bind time and indexes the same optionData list the
                // adapter shows; show rebuilds that list before notifying the adapter.
                AnswerOptionBean item = optionData.get(position);
                if (item.isClearOpt()) {
                    answerInput.setText("");
                    return;
                }
                // Multiple choice adds each letter once: with "AC" typed, tapping C is ignored and
                // tapping B gives "ACB". The input stops growing at six characters.
                if (answerType == CmdConstants.QUESTION_TYPE_MULTI) {
                    String result = answerInput.getText().toString().trim();
                    if(result!=null&&result.length()>=6){
                        return;
                    }
                    if (result.contains(item.getContent())) {
                        return;
                    }
                    answerInput.setText(result + optionData.get(position).getContent());
                }
                // Number answers append freely up to six characters, so "3." followed by 5 gives
                // "3.5". Single choice replaces the input with the tapped letter.
                if (answerType == CmdConstants.QUESTION_TYPE_NUMBER) {
                    String result = answerInput.getText().toString().trim();
                    if(result!=null&&result.length()>=6){
                        return;
                    }
                    answerInput.setText(result + optionData.get(position).getContent());
                } else if (answerType == CmdConstants.QUESTION_TYPE_SINGLE) {
                    answerInput.setText(optionData.get(position).getContent());
                }
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }


    /**
     * Empty input after trimming only shows a hint toast and keeps the pad open. Otherwise the
     * listener gets the question and the answer, and the pad hides.
     */
    private void submit() {
        String result = answerInput.getText().toString().trim();
        if (StringUtils.isEmpty(result)) {
            ToastUtils.showToast(getContext().getString(AppResourceIds.StringRes.answer_empty_hint));
            return;
        }
        AnswerBean answer = new AnswerBean();
        answer.setAnswer(result);
        List<Integer> indexList = new ArrayList<>();
        // For letter questions each character is matched against letterOptions, so "BD" yields [1,
        // 3], and characters not in that list add nothing.
        if (answerType != CmdConstants.QUESTION_TYPE_NUMBER) {
            for (int i = 0; i < result.length(); i++) {
                for (int j = 0; j < letterOptions.length; j++) {
                    if (!letterOptions[j].equals(result.charAt(i) + "")) {
                        continue;
                    }
                    indexList.add(j);
                }
            }
            answer.setOptIndexList(indexList);
        }

        if (listener != null) {
            listener.onSubmit(question, answer);
        }
        hide();
    }

    /**
     * The listener is told every time, even if the pad was already hidden.
     */
    public void hide() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
    }

    /**
     * A null bean leaves the pad and the previous question untouched.
     */
    public void show(QuestionStartCmdBean bean) {
        if (bean == null) {
            return;
        }

        question = bean;
        answerType = bean.getAnswertype();
        int subjectCount = bean.getCount();

        optionData.clear();
        // Any other answer type leaves the keypad empty, but the pad is still shown.
        if (answerType == CmdConstants.QUESTION_TYPE_NUMBER) {
            for (String option : numberOptions) {
                AnswerOptionBean answerOption = new AnswerOptionBean();
                answerOption.setContent(option);
                optionData.add(answerOption);
            }
        } else if (answerType == CmdConstants.QUESTION_TYPE_MULTI || answerType == CmdConstants.QUESTION_TYPE_SINGLE) {
            for (String option : letterOptions) {
                AnswerOptionBean answerOption = new AnswerOptionBean();
                answerOption.setContent(option);
                optionData.add(answerOption);
                // Letters stop once the count is reached, so a count of 4 gives A to D. A count
                // below 1 or above 6 never matches, so all six letters are listed.
                if (optionData.size() == subjectCount) {
                    break;
                }
            }
        }

        if (answerType == CmdConstants.QUESTION_TYPE_NUMBER || answerType == CmdConstants.QUESTION_TYPE_MULTI) {
            AnswerOptionBean clearAnswerOption = new AnswerOptionBean();
            clearAnswerOption.setContent(getContext().getString(AppResourceIds.StringRes.clear_answer));
            clearAnswerOption.setClearOpt(true);
            optionData.add(clearAnswerOption);
        }
        LogUtils.info("LiveAnswerToolsView", "mDataList size==" + optionData);
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);

        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
        // The input is cleared on every show, so a new question starts blank.
        answerInput.setText("");
    }


    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setOnEventListener(AnswerToolListener listener) {
        this.listener = listener;
    }

    public interface AnswerToolListener {
        void onSubmit(QuestionStartCmdBean question, AnswerBean answer);

        void onVisibilityChanged(boolean show);
    }
}
