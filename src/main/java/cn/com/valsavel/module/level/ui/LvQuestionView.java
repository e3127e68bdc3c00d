/*
 * Shows one level-test question, lets the user answer it and shows the graded result. The
 * constructor binds the question from the overall bean: it chooses a text input for
 * fill-in-the-blank or an option list for other types, and switches between an editable form and a
 * locked review with analysis depending on whether an answer exists. Tapping submit checks the
 * input, sends the answer to the service, and on success stores the returned answer, rebinds the
 * whole view, plays the result animation and posts an AnswerRecord on the EventBus. Option
 * selection lives in each option's state object, which the adapter reads when it redraws.
 */
package cn.com.valsavel.module.level.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.level.adapter.OptionAdapter;
import cn.com.valsavel.module.level.model.AnswerRecord;
import cn.com.valsavel.module.level.bean.LvAnswerBean;
import cn.com.valsavel.module.level.bean.LvObjOptStateBean;
import cn.com.valsavel.module.level.bean.LvObjOptionBean;
import cn.com.valsavel.module.level.bean.LvQuestionBean;
import cn.com.valsavel.module.level.bean.LvQuestionOverallBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.ui.dialog.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 级别测试试题界面
 */
public class LvQuestionView extends QuestionFrameLayout implements View.OnClickListener {
    private TextView titleText;
    private ImageView descImage;
    private RecyclerView optionList;
    private EditText answerInput;

    private ViewGroup submitView;  //提交答案

    private ViewGroup analysisLayout;
    private TextView analysisText;

    private ViewGroup resultLayout;
    private TextView resultText;
    private ImageView resultIcon;


    private LvQuestionBean questionBean;
    private LvAnswerBean answerBean;
    private LoadingDialog loadingDialog;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<LvObjOptionBean> optionBeans;
    private OptionAdapter optionAdapter;
    /**
     * Copied from the question in bindQuestion; 3 marks fill-in-the-blank, and 0 or 2 make option
     * taps behave as single choice.
     */
    private int questionType;
    /**
     * Option ids parsed from the submitted answer, used to mark which options the user had picked.
     */
    private List<String> myOptionIds;
    private Animation resultAnimation;


    protected Context context;
    private LvQuestionOverallBean overallBean;


    /**
     * overallBean must be assigned before initView, because initView ends by binding the question
     * it holds.
     */
    public LvQuestionView(Context context, LvQuestionOverallBean bean) {
        super(context);
        this.context = context;
        overallBean = bean;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.lv_view_question, this);
        titleText = findViewById(AppResourceIds.IdRes.tv_title);
        descImage = findViewById(AppResourceIds.IdRes.iv_desc);
        optionList = findViewById(AppResourceIds.IdRes.rv_options);
        answerInput = findViewById(AppResourceIds.IdRes.et_answer);
        submitView = findViewById(AppResourceIds.IdRes.layout_submit);

        analysisLayout = findViewById(AppResourceIds.IdRes.layout_analysis);
        analysisText = findViewById(AppResourceIds.IdRes.tv_analysis);

        resultLayout = findViewById(AppResourceIds.IdRes.layout_result);
        resultText = findViewById(AppResourceIds.IdRes.tv_result);
        resultIcon = findViewById(AppResourceIds.IdRes.iv_status);


        submitView.setOnClickListener(this);
        optionBeans = new ArrayList<LvObjOptionBean>();
        optionAdapter = new OptionAdapter(this.context, optionBeans);
        optionAdapter.setOnOptionClickListener(new OptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Once an answer exists the options are locked, so taps are ignored.
                if (overallBean.isHaveAnswer()) {
                    return;
                }
                // Clearing first means a tap can't deselect: a selected option is cleared to
                // false, then toggled back to true; any other type toggles the tapped option
                // alone.
                if (questionType == 0 || questionType == 2) {
                    //只能选一个，先清除已选
                    for (LvObjOptionBean bean : optionBeans) {
                        bean.getOptState().setSelected(false);
                    }
                }
                LvObjOptStateBean optBean = optionBeans.get(pos).getOptState();
                // The view redraws after every tap, even when the tapped option is not editable
                // and nothing changed.
                if (optBean.isEditable()) {
                    optBean.setSelected(!optBean.isSelected());
                }
                optionAdapter.notifyDataSetChanged();
            }
        });
        bindQuestion();
    }


    //播放动画
    private void playResultAnimation(boolean isCorrect) {
        if (isCorrect) {
            resultAnimation = AnimationUtils.loadAnimation(context, AppResourceIds.AnimRes.result_right);
        } else {
            resultAnimation = AnimationUtils.loadAnimation(context, AppResourceIds.AnimRes.result_wrong);
        }

        resultAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs on the thread that ends the animation, the UI thread, and hides the result
                // banner 1000 ms after the animation finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultLayout.setVisibility(INVISIBLE);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        resultLayout.startAnimation(resultAnimation);
    }

    /**
     * Fully rebuilds the view from overallBean, which is why it runs again after a successful
     * submit; titleText is null only before inflation.
     */
    private void bindQuestion() {
        questionBean = overallBean.getQuestionBean();
        if (questionBean == null || titleText == null) {
            return;
        }
        questionType = questionBean.getType();
        if (isFillBlank()) {  //填空题
            answerInput.setVisibility(VISIBLE);
            optionList.setVisibility(GONE);
        } else {
            answerInput.setVisibility(GONE);
            optionList.setVisibility(VISIBLE);
        }

        // Each option is stamped with its list position as sort and with the question type, so the
        // adapter can use both when drawing.
        optionBeans.clear();
        optionBeans.addAll(questionBean.getOptionList());
        for (int i = 0; i < optionBeans.size(); i++) {
            LvObjOptionBean optionBean = optionBeans.get(i);
            optionBean.setSort(i);
            optionBean.setQuestionType(questionType);
        }
        // Image options go in a two-column grid, others in a single column; both managers turn off
        // their own vertical scrolling.
        if (hasImageOptions()) {
            GridLayoutManager grman = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止滑动
                }
            };
            optionList.setLayoutManager(grman);
            optionAdapter.setDisplayMode(1);  //图片选项
        } else {
            LinearLayoutManager liman = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止滑动
                }
            };
            optionList.setLayoutManager(liman);
            optionAdapter.setDisplayMode(0);  //文本选项
        }
        optionList.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();

        // String concatenation means a null description is shown as the text null instead of
        // throwing.
        titleText.setText(questionBean.getDescription() + "");
        if (StringUtils.isEmpty(questionBean.getDescImageUrl())) {
            descImage.setVisibility(GONE);
        } else {
            descImage.setVisibility(VISIBLE);
            ImageLoader.loadWithPlaceholder(context, questionBean.getDescImageUrl(),
                    AppResourceIds.DrawableRes.img_placeholder, descImage);
        }
        // Runs last because it needs questionType and the refilled optionBeans.
        bindAnswer();
    }


    /**
     * Only the first option is checked: if it has an image URL the whole list is treated as image
     * options; an empty list counts as text.
     */
    private boolean hasImageOptions() {
        if (optionBeans.size() > 0 && !StringUtils.isEmpty(optionBeans.get(0).getImageUrl())) {
            return true;
        }
        return false;
    }


    /**
     * Switches between answering mode and review mode using isHaveAnswer, and reads the stored
     * answer from overallBean each time.
     */
    private void bindAnswer() {
        answerBean = overallBean.getAnswerBean();
        if (!overallBean.isHaveAnswer()) {  //还没有提交答案
            submitView.setVisibility(View.VISIBLE);
            answerInput.setEnabled(true);
            analysisLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.INVISIBLE);
            // Each option gets a fresh editable, unselected state, which throws away any earlier
            // taps; fill-in-the-blank questions skip this.
            if (!isFillBlank()) {
                for (LvObjOptionBean oBean : optionBeans) {
                    LvObjOptStateBean optState = new LvObjOptStateBean();
                    optState.setEditable(true);
                    oBean.setOptState(optState);
                }
                optionAdapter.notifyDataSetChanged();
            }
        } else {
            submitView.setVisibility(View.GONE);
            answerInput.setEnabled(false);
            // Filled with the submitted text for every question type, whether or not the input is
            // visible.
            answerInput.setText(answerBean.getOptionText());
            //开始解析
            if (StringUtils.isEmpty(questionBean.getAnalysis())) {

                analysisLayout.setVisibility(View.GONE);
            } else {
                analysisLayout.setVisibility(View.VISIBLE);
                analysisText.setText(questionBean.getAnalysis());

            }
            myOptionIds = getMyOptIds();
            // Reuses each option's existing state object, so options are expected to already carry
            // one from an earlier unanswered bind.
            for (LvObjOptionBean optionBean : optionBeans) {
                LvObjOptStateBean optState = optionBean.getOptState();
                optState.setEditable(false);
                // Ids are compared as strings: an option with id 15 matches the entry "15" from
                // the answer.
                optState.setSelected(myOptionIds.contains(optionBean.getId() + ""));
                optState.setCorrect(optionBean.getCorrectStatus() == 1);
            }
        }
    }

    /**
     * Does nothing without an answer; otherwise correctStatus 1 selects the right icon, text and
     * colour, and any other value selects wrong.
     */
    private void showResult() {
        if (answerBean == null) {
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        if (answerBean.getCorrectStatus() == 1) {
            resultIcon.setImageResource(AppResourceIds.DrawableRes.ic_result_right);
            resultText.setText(AppResourceIds.StringRes.answer_right);
            resultText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_right));
            playResultAnimation(true);
        } else {
            resultIcon.setImageResource(AppResourceIds.DrawableRes.ic_result_wrong);
            resultText.setText(AppResourceIds.StringRes.answer_wrong);
            resultText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_wrong));
            playResultAnimation(false);
        }
    }

    private void cancelAnimation() {
        if (resultAnimation != null) {
            resultAnimation.cancel();
            resultAnimation = null;
        }
    }


    private boolean isFillBlank() {
        return questionType == 3;
    }

    /**
     * Splits the comma-separated ids, for example "12,15" becomes ["12", "15"]; a missing answer
     * or empty id string gives an empty list. The list from Arrays.asList is fixed-size.
     */
    private List<String> getMyOptIds() {
        List<String> myOpts = new ArrayList<String>();
        if (answerBean == null || StringUtils.isEmpty(answerBean.getOptionIds())) {
            return myOpts;
        }
        String[] opts = answerBean.getOptionIds().split(",");
        if (opts != null) {
            myOpts = Arrays.asList(opts);
        }
        return myOpts;
    }

    private void submitAnswer() {
        String myAnswerText = answerInput.getText().toString().trim();
        StringBuilder builder = new StringBuilder();
        // Gathers selected ids in list order; a fill-in-the-blank question normally has no
        // selections, so this yields an empty string there.
        for (int i = 0; i < optionBeans.size(); i++) {
            if (optionBeans.get(i).getOptState().isSelected()) {
                builder.append(optionBeans.get(i).getId() + ",");
            }
        }
        String optIds = builder.toString();
        // Drops the trailing comma: selections 12 and 15 build "12,15," and are sent as "12,15".
        if (optIds.endsWith(",")) {
            optIds = optIds.substring(0, optIds.length() - 1);
        }
        // Each question type needs its own kind of answer; an empty one shows the empty-answer tip
        // and nothing is sent.
        if (isFillBlank()) {    //填空题
            if (StringUtils.isEmpty(myAnswerText)) {
                ToastUtils.showToast(getContext().getString(AppResourceIds.StringRes.answer_empty_tip));
                return;
            }
        } else {
            if (StringUtils.isEmpty(optIds)) {
                ToastUtils.showToast(getContext().getString(AppResourceIds.StringRes.answer_empty_tip));
                return;
            }
        }

        //提交答案
        LvAnswerBean mAnswerBean = new LvAnswerBean();
        mAnswerBean.setUserId(UserSession.getInstance().getUserId());
        mAnswerBean.setQuestionId(questionBean.getId());
        // The paper id is kept in a static field on LvQuestionOverallBean, so it is shared by
        // every question view; each response replaces it for the next submission.
        mAnswerBean.setUserPaperId(LvQuestionOverallBean.getAnswerPaperId());
        if (isFillBlank()) {
            mAnswerBean.setOptionText(myAnswerText);
        } else {
            mAnswerBean.setOptionIds(optIds);
        }
        ServiceFactory.getValsaVelService().levelCommitAnswer(mAnswerBean)
                .enqueue(new ValsaVelCallBack() {
                    // Stores the returned answer on overallBean before rebinding, because
                    // bindAnswer reads it from there; showResult runs after the rebind, which has
                    // updated answerBean.
                    protected void onAnswerCommitted(LvAnswerBean bean) {
                        LvQuestionOverallBean.setAnswerPaperId(bean.getUserPaperId());
                        answerBean = bean;
                        overallBean.setAnswerBean(bean);
                        bindQuestion();
                        showResult();
                        //发送记录
                        AnswerRecord record = new AnswerRecord(questionBean.getId(), answerBean);
                        EventBus.getDefault().post(record);

                        dismissLoading();
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        // Assumes the success payload is an LvAnswerBean; any other type would
                        // fail this cast.
                        onAnswerCommitted((LvAnswerBean) t
                        );
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        // On failure the form stays editable and the service's error message is
                        // shown as a toast.
                        dismissLoading();
                        ToastUtils.showToast(errorCode.getMessage());
                    }
                });
    }


    /**
     * Dismisses only a dialog that is showing, then drops the reference so a later call does
     * nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitView) {
            submitAnswer();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops any running result animation before the view leaves the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
