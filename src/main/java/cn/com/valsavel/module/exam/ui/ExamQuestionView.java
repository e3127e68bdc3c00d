package cn.com.valsavel.module.exam.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.exam.bean.EAnswerBean;
import cn.com.valsavel.module.exam.bean.EObjOptStateBean;
import cn.com.valsavel.module.exam.bean.EObjOptionBean;
import cn.com.valsavel.module.exam.bean.EQuestionBean;
import cn.com.valsavel.module.exam.bean.EQuestionOverallBean;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.module.task.bean.ObjAnalysisBean;
import cn.com.valsavel.module.task.ui.ObjAnalysisView;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam question page. Types follow the homework questions: 0 and 2 allow a single selection,
 * 1 allows several and 3 is fill-in-the-blank. In EIDT state the answer is entered and the elapsed
 * time shown; in any other state the stored answer is shown read-only with the right answer.
 */
public class ExamQuestionView extends FrameLayout implements QuestionPage {

    private Context context;
    private EQuestionOverallBean overall;
    private EQuestionBean question;
    private int questionType;
    private boolean editable;

    private TextView indexText;
    private TextView typeText;
    private TextView timeText;
    private TextView descText;
    private LinearLayout optionContainer;
    private EditText answerEdit;
    private ObjAnalysisView analysisView;

    private List<EObjOptionBean> options = new ArrayList<>();
    private List<EObjOptionView> optionViews = new ArrayList<>();

    /**
     * overall supplies the question, its position, the state and any stored answer; the page is
     * bound at once.
     */
    public ExamQuestionView(Context context, EQuestionOverallBean overall) {
        super(context);
        this.context = context;
        this.overall = overall;
        initViews();
        bindData();
    }

    /**
     * Builds the page in code: a header with the position, the type and the time, then the
     * description, the options, the blank to fill and the analysis, in a scroll view.
     */
    private void initViews() {
        int padding = DimenUtils.dpToPx(16.0F);
        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        indexText = new TextView(context);
        typeText = new TextView(context);
        typeText.setPadding(padding, 0, 0, 0);
        timeText = new TextView(context);
        timeText.setGravity(Gravity.END);
        header.addView(indexText);
        header.addView(typeText);
        header.addView(timeText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(header);

        descText = new TextView(context);
        descText.setPadding(0, padding, 0, padding);
        descText.setTextColor(getResources().getColor(R.color.black_121A3F));
        content.addView(descText);

        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(optionContainer);

        answerEdit = new EditText(context);
        content.addView(answerEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        analysisView = new ObjAnalysisView(context, null);
        content.addView(analysisView);
    }

    private String getTypeLabel(int type) {
        if (type == 0) {
            return getContext().getString(R.string.cx_choice);
        } else if (type == 1) {
            return getContext().getString(R.string.cx_mtp_choice);
        } else if (type == 2) {
            return getContext().getString(R.string.cx_judge);
        } else if (type == 3) {
            return getContext().getString(R.string.cx_fill_blank);
        }
        return "";
    }

    /**
     * Only types 0 and 1 get letters: the sort index maps to A to F, and 6 or more gives "".
     */
    private String getOptionLetter(EObjOptionBean option) {
        if (!isChoice()) {
            return "";
        }
        String[] letters = new String[]{"A", "B", "C", "D", "E", "F"};
        if (option.getSort() < letters.length) {
            return letters[option.getSort()];
        }
        return "";
    }

    private boolean isFillBlank() {
        return questionType == 3;
    }

    private boolean isChoice() {
        return questionType == 0 || questionType == 1;
    }

    /**
     * Index is zero-based and shown one-based, so index 0 of 10 displays "1/10".
     */
    private void bindData() {
        indexText.setText((overall.getIndex() + 1) + "/" + overall.getTotal());
        editable = overall.getExamState() == ExamState.EIDT;
        // The timer runs only while answering, so the time is shown only then.
        timeText.setVisibility(editable ? View.VISIBLE : View.GONE);
        question = overall.getQuestionBean();
        if (question == null) {
            return;
        }
        questionType = question.getType();
        typeText.setText(getTypeLabel(questionType));
        descText.setText(question.getDescription());

        options.clear();
        if (question.getOptionList() != null) {
            options.addAll(question.getOptionList());
        }
        optionContainer.removeAllViews();
        optionViews.clear();
        if (isFillBlank()) {
            answerEdit.setVisibility(View.VISIBLE);
            optionContainer.setVisibility(View.GONE);
        } else {
            answerEdit.setVisibility(View.GONE);
            optionContainer.setVisibility(View.VISIBLE);
            // Sort is set to the list position before getOptionLetter reads it.
            for (int i = 0; i < options.size(); i++) {
                EObjOptionBean option = options.get(i);
                option.setSort(i);
                option.setLetter(getOptionLetter(option));
                option.setQuestionType(questionType);
                EObjOptionView optionView = new EObjOptionView(context, null);
                final int position = i;
                optionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionClick(position);
                    }
                });
                optionViews.add(optionView);
                optionContainer.addView(optionView);
            }
        }
        bindAnswerState();
    }

    /**
     * Every option gets a fresh state: editable while answering, selected when the stored answer
     * holds its id, and correct when its correct status is 1. Outside EIDT the analysis is shown.
     */
    private void bindAnswerState() {
        EAnswerBean answer = overall.getAnswerBean();
        List<String> chosenIds = new ArrayList<>();
        if (answer != null && answer.getOptionList() != null) {
            chosenIds = answer.getOptionList();
        }
        for (int i = 0; i < options.size(); i++) {
            EObjOptionBean option = options.get(i);
            EObjOptStateBean state = new EObjOptStateBean();
            state.setEditable(editable);
            state.setSelected(chosenIds.contains("" + option.getId()));
            state.setCorrect(option.getCorrectStatus() == 1);
            option.setOptState(state);
        }
        refreshOptions();

        answerEdit.setEnabled(editable);
        if (answer != null) {
            answerEdit.setText(answer.getFillBlankContent());
        }

        if (editable) {
            analysisView.setVisibility(View.GONE);
        } else {
            analysisView.setVisibility(View.VISIBLE);
            ObjAnalysisBean analysisBean = new ObjAnalysisBean();
            analysisBean.setAnalysis(question.getAnalysis());
            analysisBean.setCorrect(answer != null && answer.isCorrect());
            analysisBean.setRightAnswer(getRightAnswer());
            analysisView.setAnalysisBean(analysisBean);
        }
    }

    private void refreshOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setOptionBean(options.get(i));
        }
    }

    /**
     * Read-only options ignore taps. For single-selection types everything is cleared before the
     * toggle, so tapping the selected option leaves it selected.
     */
    private void onOptionClick(int position) {
        EObjOptionBean option = options.get(position);
        EObjOptStateBean state = option.getOptState();
        if (!state.isEditable()) {
            return;
        }
        if (questionType == 0 || questionType == 2) {
            for (EObjOptionBean o : options) {
                o.getOptState().setSelected(false);
            }
        }
        state.setSelected(!state.isSelected());
        refreshOptions();
    }

    /**
     * For fill-in-the-blank, the first option's description is the expected text. Otherwise the
     * correct options are listed, each followed by a space: letters for types 0 and 1,
     * descriptions for type 2.
     */
    private String getRightAnswer() {
        if (isFillBlank()) {
            if (options.size() > 0) {
                return options.get(0).getDescription();
            }
            return "";
        }
        StringBuilder rightAnswer = new StringBuilder();
        for (EObjOptionBean option : options) {
            if (option.getCorrectStatus() == 1) {
                rightAnswer.append(isChoice() ? option.getLetter() : option.getDescription());
                rightAnswer.append(" ");
            }
        }
        return rightAnswer.toString();
    }

    /**
     * A blank counts once it holds text other than spaces; a choice once an option is selected.
     */
    @Override
    public boolean isAnswered() {
        if (isFillBlank()) {
            return !StringUtils.isEmpty(answerEdit.getText().toString().trim());
        }
        for (EObjOptionBean option : options) {
            if (option.getOptState().isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the entered answer on the question bean: the selected option ids in list order, or
     * the trimmed blank text. Outside EIDT the stored answer stays as loaded.
     */
    @Override
    public void saveAnswer() {
        if (!editable) {
            return;
        }
        EAnswerBean answer = new EAnswerBean();
        List<String> chosenIds = new ArrayList<>();
        if (isFillBlank()) {
            answer.setFillBlankContent(answerEdit.getText().toString().trim());
        } else {
            for (EObjOptionBean option : options) {
                if (option.getOptState().isSelected()) {
                    chosenIds.add("" + option.getId());
                }
            }
        }
        answer.setOptionList(chosenIds);
        overall.setAnswerBean(answer);
    }

    /**
     * Shows the seconds as minutes and seconds, for example 75 as "01:15".
     */
    @Override
    public void setTime(int seconds) {
        timeText.setText(TimeUtils.formatDurationColon(seconds * 1000));
    }
}
