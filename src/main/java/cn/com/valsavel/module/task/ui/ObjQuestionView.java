/*
 * Renders an objective question from a QuestionOverallBean and handles answering it. init wires
 * the option and attachment lists, then bindData fills in text, images, options and attachments
 * and hands off to bindAnswerState. That method either makes the options editable and shows the
 * submit row, or locks them and shows the analysis. Taps change the selection flags held in each
 * option's state. submitAnswer reads those flags or the text box and posts the answer; on success
 * it stores the result in the overall bean and reruns bindData, which switches the view to its
 * answered form.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.task.adapter.ObjOptionAdapter;
import cn.com.valsavel.module.task.adapter.ResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerCommitBean;
import cn.com.valsavel.module.task.bean.ObjAnalysisBean;
import cn.com.valsavel.module.task.bean.ObjOptStateBean;
import cn.com.valsavel.module.task.bean.ObjOptionBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.ui.photoView.PhotoViewDyncGridView;
import cn.com.valsavel.util.ImageUrlUtils;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客观题布局，含单选、多选、判断、填空
 */
public class ObjQuestionView extends BaseQuestionView implements View.OnClickListener {
    protected Context context3;
    private TextView typeText;
    private TextView descText;
    private RecyclerView optionList;
    private EditText answerEdit;
    private ViewGroup submitContainer;
    private QuestionBean question;
    private AnswerBean answerBean;
    private ObjAnalysisView analysisView;
    /**
     * The same list instance is handed to the adapter; bindData refills it in place so the adapter
     * keeps showing the current options.
     */
    private List<ObjOptionBean> options;
    private ObjOptionAdapter optionAdapter;
    private LoadingDialog loadingDialog;
    private QuestionOverallBean overall;
    private TextView indexText;
    private TextView totalText;
    private List<String> myOptIds;
    /**
     * Copied from the question in bindData. Types 0 and 2 behave as single-select, type 1 as
     * multi-select, and type 3 uses the text box instead of options.
     */
    private int questionType;
    private PhotoViewDyncGridView imageGrid;
    private RecyclerView attachList;
    private ResAdapter attachAdapter;
    /**
     * Replaced once in initAttachList and afterwards only refilled in place, since the adapter
     * holds this instance.
     */
    private List<TaskResBean> attachFiles = new ArrayList<>();

    public ObjQuestionView(Context context, QuestionOverallBean overall) {
        super(context);
        this.context3 = context;
        this.overall = overall;
        init(context);
    }

    /**
     * Any type outside 0 to 3 gets an empty label.
     */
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
     * Letters exist only for types 0 and 1. The option's sort, which bindData sets to its list
     * position, indexes A to F, so a seventh option (sort 6) gets an empty letter.
     */
    private String getOptionLetter(ObjOptionBean optBean) {
        if (!isChoice()) {
            return "";
        }
        String[] letters = new String[]{"A", "B", "C", "D", "E", "F"};
        String optLetter = "";
        int index = optBean.getSort();
        if (index < letters.length) {
            optLetter = letters[optBean.getSort()];
        }
        return optLetter;
    }

    private void init(Context context) {
        this.context3 = context;
        LayoutInflater.from(context).inflate(R.layout.c_quetion_obj_layout, this);
        indexText = findViewById(R.id.tv_index);
        totalText = findViewById(R.id.tv_total);
        typeText = findViewById(R.id.type_text);
        descText = findViewById(R.id.description_text);
        optionList = findViewById(R.id.option_list);
        answerEdit = findViewById(R.id.answer_edit);
        analysisView = findViewById(R.id.analysis_view);
        submitContainer = findViewById(R.id.submit_container);
        imageGrid = findViewById(R.id.grid_photo_view);
        attachList = findViewById(R.id.attach_list);
        submitContainer.setOnClickListener(this);
        options = new ArrayList<>();
        List<ObjOptionBean> data = options;
        optionAdapter = new ObjOptionAdapter(context3, data);
        // Vertical scrolling is switched off so this list does not scroll by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context3,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        optionList.setLayoutManager(layoutManager);
        optionList.setAdapter(optionAdapter);
        myOptIds = new ArrayList<>();
        optionAdapter.setOnOptionClickListener(new ObjOptionAdapter.OnOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Once the question has an answer, taps on options are ignored.
                if (overall.isHaveAnswer()) {
                    return;
                }
                // Types 0 and 2 clear every selection first, so at most one option stays selected.
                // There, tapping an already selected option clears it and then sets it again, so
                // it stays selected. In type 1 the same tap deselects it.
                if (questionType == 0 || questionType == 2) {
                    for (ObjOptionBean option : options) {
                        option.getOptState().setSelected(false);
                    }
                }

                ObjOptionBean option = options.get(position);
                ObjOptStateBean state = option.getOptState();
                // The toggle applies only to states made editable in bindAnswerState.
                if (state.isEditable()) {
                    state.setSelected(!state.isSelected());
                }
                // A full refresh is used because a single-select tap can change every row.
                optionAdapter.notifyDataSetChanged();
            }
        });
        initAttachList();
        bindData();
    }

    /**
     * Sets up a non-scrolling vertical list with 12 dp spacing; tapping a row opens that
     * attachment through openTaskRes.
     */
    private void initAttachList(){
        attachFiles = new ArrayList<>();
        attachAdapter = new ResAdapter(context3,attachFiles);
        attachList.setAdapter(attachAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        attachList.setLayoutManager(manager);
        SpacingDecoration itemDecoration = new SpacingDecoration(DimenUtils.dpToPx(12.0F),0,0);
        attachList.addItemDecoration(itemDecoration);

        attachAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openTaskRes(attachFiles.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void bindData() {
        // The index is zero-based, so index 2 is shown as 3.
        indexText.setText(""+(overall.getIndex()+1));
        totalText.setText(""+overall.getTotal());
        question = overall.getQuestionBean();
        // Without a question only the counters are filled, and the answer state is not bound
        // either.
        if (question == null || descText == null) {
            return;
        }
        questionType = question.getType();
        if (isFillBlank()) {
            answerEdit.setVisibility(View.VISIBLE);
            optionList.setVisibility(View.GONE);
        } else {
            answerEdit.setVisibility(View.GONE);
            optionList.setVisibility(View.VISIBLE);
        }
        // Sort, letter and question type are written onto each option because getOptionLetter and
        // the adapter read them from the option; this is redone on every bind.
        options.clear();
        options.addAll(question.getOptionList());
        for (int i = 0; i < options.size(); i++) {
            ObjOptionBean option = options.get(i);
            option.setSort(i);
            option.setLetter(getOptionLetter(option));
            option.setQuestionType(questionType);
        }
        optionAdapter.notifyDataSetChanged();
        if (null != question){
            typeText.setText(getTypeLabel(questionType));
            descText.setText("" + question.getDescription());
            // Images come from one string split into URLs; an empty result hides the grid.
            List<String> images = ImageUrlUtils.splitImageUrls(question.getImageUrls());
            if (images.size() == 0){
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setData(images);
                imageGrid.setVisibility(View.VISIBLE);
            }

            // Only a null attachment list hides the row; otherwise the earlier items are replaced,
            // so rebinding after a submission does not duplicate them.
            if (question.getAttachFileList() == null){
                attachList.setVisibility(View.GONE);
            } else {
                attachList.setVisibility(View.VISIBLE);
                attachFiles.clear();
                attachFiles.addAll(question.getAttachFileList());
                attachAdapter.notifyDataSetChanged();
            }
        }
        bindAnswerState();
    }

    /**
     * Switches between the answering and the answered layout, depending on overall.isHaveAnswer.
     */
    private void bindAnswerState() {
        answerBean = overall.getAnswerBean();
        boolean isHaveAnswer = overall.isHaveAnswer();
        if (!isHaveAnswer) {
            submitContainer.setVisibility(View.VISIBLE);
            analysisView.setVisibility(View.GONE);
            answerEdit.setEnabled(true);
            if (!isFillBlank()) {
                for (ObjOptionBean op : options) {
                    // Each option gets a fresh state, which also drops any earlier selection.
                    ObjOptStateBean optState = new ObjOptStateBean();
                    optState.setEditable(true);
                    op.setOptState(optState);
                }
                optionAdapter.notifyDataSetChanged();
            }
        } else {
            submitContainer.setVisibility(View.GONE);
            analysisView.setVisibility(View.VISIBLE);
            answerEdit.setEnabled(false);
            // The saved text answer fills the disabled box. myOptIds marks the chosen options by
            // comparing strings, so option id 12 matches "12".
            answerEdit.setText(answerBean.getOptionText());
            myOptIds = getMyOptIds();
            // 修改选项为不可编辑
            for (ObjOptionBean option : options) {
                ObjOptStateBean state = option.getOptState();
                state.setEditable(false);
                state.setSelected(myOptIds.contains("" + option.getId()));
                // The correct flag comes from the option's own correctStatus, whether or not the
                // user picked that option.
                state.setCorrect(option.getCorrectStatus() == 1);
            }
            // The analysis combines the question's explanation, the answer's overall correctness
            // and the text built by getRightAnswer.
            ObjAnalysisBean analysisBean = new ObjAnalysisBean();
            analysisBean.setAnalysis(question.getAnalysis());
            analysisBean.setCorrect(answerBean.getCorrectStatus() == 1);
            analysisBean.setRightAnswer(getRightAnswer());
            analysisView.setAnalysisBean(analysisBean);
        }
    }

    private boolean isFillBlank() {
        return questionType == 3;
    }

    private boolean isChoice() {
        return questionType == 1 || questionType == 0;
    }

    private void submitAnswer() {
        String fillBlankAnswer = answerEdit.getText().toString().trim();
        StringBuilder choiceAnswer = new StringBuilder();
        // Selected ids are joined with commas and the trailing comma is cut, e.g. ids 12 and 15
        // give "12,15".
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getOptState().isSelected()) {
                choiceAnswer.append(options.get(i).getId() + ",");
            }
        }
        String choiceStr = choiceAnswer.toString();
        if (choiceStr.endsWith(",")) {
            choiceStr = choiceStr.substring(0, choiceStr.length() - 1);
        }
        // Only the input that matches the question type is checked; an empty answer shows a toast
        // and nothing is sent.
        if (isFillBlank()) {
            if (StringUtils.isEmpty(fillBlankAnswer)) {
                ToastUtils.showToast(getContext().getString(R.string.cx_commit_tip));
                return;
            }
        } else {
            if (StringUtils.isEmpty(choiceStr)) {
                ToastUtils.showToast(getContext().getString(R.string.cx_commit_tip));
                return;
            }
        }
        AnswerCommitBean commit = new AnswerCommitBean();
        commit.setUserId(UserSession.getInstance().getUserId()+"");
        commit.setUsername(UserSession.getDisplayName());
        commit.setQuestionId(question.getId());
        // Carries the paper id stored from an earlier submission's response, so the answers in one
        // paper share it.
        commit.setUserWorkId(QuestionOverallBean.getAnswerPaperId());
        commit.setWorkId(overall.getTaskId());
        commit.setQuestionType(question.getType());
        // Only one of optionText or optionIds is set, chosen by the question type.
        if (isFillBlank()) {
            commit.setOptionText(fillBlankAnswer);
        } else {
            commit.setOptionIds(choiceStr);
        }
        ServiceFactory.getValsaVelService().commitTaskQnAnswer(commit)
                .enqueue(new ValsaVelCallBack<AnswerBean>() {

                    // The order matters. The paper id is saved first for the next submission, then
                    // the answer is put on overall so bindData redraws from it, and the listener
                    // runs only once the view is in its new state.
                    protected void handleAnswer(AnswerBean result) {
                        QuestionOverallBean.setAnswerPaperId(result.getUserWorkId());
                        answerBean = result;
                        overall.setAnswerBean(result);
                        bindData();
                        if (null != eventListener) {
                            eventListener.onAnswerSubmitted(ObjQuestionView.this);
                        }
                        dismissLoading();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        dismissLoading();
                        ToastUtils.showToast(errorCode.getMessage());
                    }

                    @Override
                    protected void onSuccess(AnswerBean result) {
                        handleAnswer(result);
                    }
                });
    }

    /**
     * Splits the stored comma list, e.g. "12,15" into "12" and "15". A missing answer or empty id
     * text gives an empty list, so no option is marked selected.
     */
    private List<String> getMyOptIds() {
        List<String> ids = new ArrayList<>();
        if (null != answerBean && !StringUtils.isEmpty(answerBean.getOptionIds())) {
            String idText = answerBean.getOptionIds();
            String[] idArr = idText.split(",");
            if (null != idArr) {
                ids = Arrays.asList(idArr);
            }
        }
        return ids;
    }

    /**
     * For fill-in questions the first option's description serves as the answer text, or empty
     * when there are no options. Otherwise the correct options are joined with a trailing space:
     * letters for types 0 and 1, e.g. "A C " when the first and third are correct, and
     * descriptions for type 2.
     */
    private String getRightAnswer() {
        if (isFillBlank()) {
            if (options.size() > 0) {
                return options.get(0).getDescription();
            }
            return "";
        }

        StringBuilder choiceAnswer = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            ObjOptionBean optionBean = options.get(i);
            if (optionBean.getCorrectStatus() == 1) {
                choiceAnswer.append(isChoice() ? getOptionLetter(optionBean) : optionBean.getDescription());
                choiceAnswer.append(" ");
            }
        }
        return choiceAnswer.toString();
    }

    /**
     * The reference is dropped after dismissing, so a later call does nothing.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit row is registered with this listener.
        if (v == submitContainer) {
            submitAnswer();
        }
    }
}
