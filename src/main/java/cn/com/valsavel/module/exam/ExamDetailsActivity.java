/*
 * Runs one exam as a paged sequence of questions, either in answering mode (ExamState.EIDT) or in
 * review mode (any other state). onCreate reads the id, state and starting index from the intent
 * and wires the pager and buttons, then loadQuestions fetches either the exam details or the
 * stored result. Each item becomes an EQuestionOverallBean in the shared questions list that the
 * pager adapter renders. In answering mode a one-second Handler loop counts elapsedSeconds and
 * pushes it to the visible page, and the next button saves each answer; on the last question it
 * offers to submit every saved answer together with the elapsed time. Review mode prefills the
 * answers from the result, and next on the last page closes the screen.
 */
package cn.com.valsavel.module.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.exam.bean.EAnswerBean;
import cn.com.valsavel.module.exam.bean.EQuestionBean;
import cn.com.valsavel.module.exam.bean.EQuestionOverallBean;
import cn.com.valsavel.module.exam.bean.ExamDetailBean;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.module.exam.event.ExamSubmitEvent;
import cn.com.valsavel.module.exam.ui.ExamQuestionView;
import cn.com.valsavel.module.exam.ui.QuestionPage;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.app.res.R;

import com.pelnevo.common.ui.NoScrollViewPager;
import com.pelnevo.common.ui.dialog.MessageDialog;
import com.pelnevo.common.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ExamDetailsActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager pager;
    private LinearLayout prevButton;
    private LinearLayout nextButton;
    private LinearLayout bottomBar;
    private ViewGroup bottomContainer;

    private long examId;
    private ExamState examState;
    /**
     * Page to open first, from the "question_index" extra; the bind methods reset it to 0 when it
     * points past the loaded list.
     */
    private int questionIndex;

    /**
     * Shared by the adapter, navigation and submission, and refilled in place by the bind methods,
     * so the adapter always reads this same list.
     */
    private List<EQuestionOverallBean> questions = new ArrayList<>();

    private Handler timerHandler;

    // Seconds counted since the questions were loaded, shown on the current page
    public static int elapsedSeconds;
    /**
     * Page the pager last reported as primary; null until the first setPrimaryItem, and both the
     * timer and the button handlers reach the answer through it.
     */
    private QuestionPage currentPage;

    private TextView nextLabel;

    /**
     * Builds a fresh ExamQuestionView for each position from the matching entry in questions.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so rebinding
            // the list replaces old pages instead of keeping views built from earlier data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ExamQuestionView page = new ExamQuestionView(context, questions.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The object is the view made in instantiateItem, used through the QuestionPage type;
            // the newly shown page gets the current count at once instead of waiting up to a
            // second for the next tick.
            currentPage = (QuestionPage) object;
            currentPage.setTime(elapsedSeconds);
        }
    };


    /**
     * Turns a stored result answer into an EAnswerBean for review. A null question gives an empty
     * bean. The objective answer is split on commas, so "A,C" becomes [A, C], and a null objective
     * answer leaves an empty list. The answer is marked correct only when the status equals 1.
     */
    private EAnswerBean buildAnswer(ExamResultBean.QuestionAnswerBean question) {
        EAnswerBean answer = new EAnswerBean();

        if (question == null) {
            return answer;
        }

        String[] answers = null;
        if (question.getObjectiveQuestionAnswer() != null) {
            answers = question.getObjectiveQuestionAnswer().split(",");
        }
        List<String> options = new ArrayList<>();
        if (answers != null) {
            // Arrays.asList returns a fixed-size list backed by the split array, so items cannot
            // be added to or removed from these options.
            options = Arrays.asList(answers);
        }
        answer.setFillBlankContent(question.getFillBlankAnswer());
        answer.setOptionList(options);
        answer.setCorrect(question.getCorrectStatus() == 1);
        return answer;
    }

    private void initViews() {
        pager = findViewById(R.id.pager);
        prevButton = findViewById(R.id.pre);
        nextButton = findViewById(R.id.next);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomContainer = findViewById(R.id.bottom_container);
        nextLabel = findViewById(R.id.next_label);
        bottomContainer.setVisibility(View.VISIBLE);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Swiping is off, so pages change only through onClick, where answering mode checks and
        // saves the answer before moving.
        pager.setNoScroll(true);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {// empty code block
            }

            @Override
            public void onPageSelected(int i) {
                updateNavButtons(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {// empty code block
            }
        });
    }

    /**
     * The index must lie within questions. The previous button is hidden on the first page. On the
     * last page the next label reads complete in answering mode and the summary label otherwise;
     * with 5 questions that is index 4.
     */
    private void updateNavButtons(int index) {
        EQuestionOverallBean question = questions.get(index);
        bottomBar.setVisibility(View.VISIBLE);

        prevButton.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        if (index == questions.size() - 1) {
            nextLabel.setText(examState == ExamState.EIDT ? R.string.complete : R.string.view_exercise_summary);
        } else {
            nextLabel.setText(R.string.next_question);
        }
    }

    /**
     * Rebuilds questions from the exam detail and tags each one with its position, the total count
     * and the current mode. Null or empty input returns early and leaves the earlier list and page
     * as they were.
     */
    private void bindQuestions(ExamDetailBean exam) {
        if (exam == null || exam.getQuestionList() == null || exam.getQuestionList().size() == 0) {
            return;
        }
        questions.clear();
        List<EQuestionBean> data = exam.getQuestionList();
        for (int i = 0; i < data.size(); i++) {
            EQuestionBean bean = data.get(i);
            EQuestionOverallBean question = new EQuestionOverallBean();
            question.setIndex(i);
            question.setType(bean.getType());
            question.setTotal(data.size());
            question.setQuestionBean(bean);

            question.setExamState(examState);
            questions.add(question);
        }
        pagerAdapter.notifyDataSetChanged();
        if (questions.size() > 0) {
            // Clamps an out-of-range start, so index 7 with 5 questions becomes 0.
            if (questionIndex > questions.size() - 1) {
                questionIndex = 0;
            }
            pager.setCurrentItem(questionIndex, false);
            // Called directly so the buttons are set even when the jump does not report a page
            // selection.
            updateNavButtons(questionIndex);
        }
    }

    /**
     * Works like bindQuestions but builds from the stored result and attaches the submitted answer
     * from buildAnswer, so review pages show what was sent.
     */
    private void bindResultQuestions(ExamResultBean exam) {
        if (exam == null || exam.getQuestionList() == null || exam.getQuestionList().size() == 0) {
            return;
        }
        questions.clear();
        List<ExamResultBean.QuestionAnswerBean> data = exam.getQuestionList();
        for (int i = 0; i < data.size(); i++) {
            ExamResultBean.QuestionAnswerBean bean = data.get(i);
            EQuestionOverallBean question = new EQuestionOverallBean();
            question.setIndex(i);
            question.setType(bean.getType());
            question.setTotal(data.size());
            question.setQuestionBean(bean);

            question.setExamState(examState);
            EAnswerBean answerBean = buildAnswer(bean);
            question.setAnswerBean(answerBean);
            questions.add(question);
        }
        pagerAdapter.notifyDataSetChanged();
        if (questions.size() > 0) {
            if (questionIndex > questions.size() - 1) {
                questionIndex = 0;
            }
            pager.setCurrentItem(questionIndex, false);
            updateNavButtons(questionIndex);
        }
    }

    /**
     * Resets the count to zero and posts a runnable that, every 1000 ms, increments
     * elapsedSeconds, shows it on the current page and reposts itself. The loop therefore runs
     * until the handler's callbacks are removed.
     */
    private void startTimer() {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        // Clearing pending callbacks first keeps a second call from starting a second loop that
        // would count twice as fast.
        timerHandler.removeCallbacksAndMessages(null);
        elapsedSeconds = 0;
        if (currentPage != null) {
            currentPage.setTime(0);
        }
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                if (currentPage != null) {
                    currentPage.setTime(elapsedSeconds);
                }
                timerHandler.postDelayed(this, 1000L);
            }
        }, 1000L);

    }

    /**
     * Removing all callbacks ends the repost loop; elapsedSeconds keeps its last value.
     */
    private void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks for confirmation before submitting; only the positive button leads to submitExam, and
     * the negative button has no listener.
     */
    private void showSubmitDialog() {
        Dialog dialog = new MessageDialog.Builder(
                context)
                .setTitleText(getString(R.string.evaluation_of_examination_paper))
                .setMessage(getString(R.string.are_you_sure_you_want_to_hand_in_the_paper))
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(context.getString(R.string.submit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitExam();
                    }
                })
                .build();

        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void submitExam() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("examId", examId);
        // timeUse is read before stopTimer, so the request carries the count at the moment of the
        // tap.
        params.put("timeUse", elapsedSeconds);

        stopTimer();
        List<Map<String, Object>> questionList = new ArrayList<>();
        for (EQuestionOverallBean bean : questions) {
            EQuestionBean question = bean.getQuestionBean();
            EAnswerBean answer = bean.getAnswerBean();
            // Questions without a saved answer are left out of questionList.
            if (question == null || answer == null) continue;
            Map<String, Object> data = new HashMap<>();
            data.put("examQuestionId", question.getId());
            data.put("questionType", question.getType());
            data.put("fillBlankAnswer", answer.getFillBlankContent());
            // Options are joined with commas, so [A, C] is sent as "A,C", the same form that
            // buildAnswer splits.
            data.put("objectiveQuestionAnswer", TextUtils.join(",", answer.getOptionList()));
            questionList.add(data);
        }
        params.put("questionList", questionList);

        ServiceFactory.getValsaVelService().submitExam(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onError(ErrorCode errorCode) {
                hideLoading();
                handleError(errorCode);
            }

            @Override
            protected void onSuccess(Object o) {
                hideLoading();
                // Lets any EventBus subscriber react to the submission before the follow-up dialog
                // appears.
                EventBus.getDefault().post(new ExamSubmitEvent());
                if (context != null) {
                    Dialog finishedDialog = new MessageDialog.Builder(
                            context)
                            .setTitleText(getString(R.string.evaluation_of_examination_paper))
                            .setMessage(getString(R.string.the_end_of_answering_))
                            .setPositiveButton(context.getString(R.string.submit), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ExamResultActivity.class);
                                    intent.putExtra("id", examId);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .build();
                    // This dialog ignores back and outside touches, so its button is the only way
                    // out, and that button opens ExamResultActivity for the same id and finishes
                    // this screen.
                    finishedDialog.setCancelable(false);
                    finishedDialog.setCanceledOnTouchOutside(false);
                    finishedDialog.show();
                }
            }
        });
    }

    /**
     * Picks the request by mode. Answering mode fetches the exam details, binds them and only then
     * starts the timer, so counting begins once the questions exist. Review mode fetches the
     * stored result and never starts the timer.
     */
    private void loadQuestions() {
        showLoading();
        Call<AiRsplModel<ExamDetailBean>> caller;
        if (examState == ExamState.EIDT) {
            caller = ServiceFactory.getValsaVelService().getExamDetails(examId);
            caller.enqueue(new ValsaVelCallBack<ExamDetailBean>() {
                @Override
                protected void onSuccess(ExamDetailBean data) {
                    bindQuestions(data);
                    startTimer();
                    hideLoading();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    hideLoading();
                    handleError(errorCode);
                }
            });
        } else {
            Call<AiRsplModel<ExamResultBean>> caller2 = ServiceFactory.getValsaVelService().getExamResult(examId);
            caller2.enqueue(new ValsaVelCallBack<ExamResultBean>() {
                @Override
                protected void onSuccess(ExamResultBean result) {
                    bindResultQuestions(result);
                    hideLoading();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    hideLoading();
                    handleError(errorCode);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In answering mode back asks for confirmation and finishes only on the confirm button,
        // without submitting; other modes close at once.
        if (examState == ExamState.EIDT) {
            DialogUtils.showTwoButtonDialog(context,
                    getString(R.string.have_you_completed_the_test_paper), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Previous does nothing on the first page; elsewhere it saves the current page's answer if
        // there is one and then moves back one page.
        if (v == prevButton) {
            int currentIndex = pager.getCurrentItem();
            if (currentIndex > 0) {

                if (currentPage.isAnswered()) {
                    currentPage.saveAnswer();
                }
                pager.setCurrentItem(currentIndex - 1, true);
            }
        } else if (v == nextButton) {

            int currentIndex;

            // Review mode advances freely and finishes on the last page.
            if (examState != ExamState.EIDT) {
                currentIndex = pager.getCurrentItem();
                if (currentIndex >= questions.size() - 1) {
                    finish();
                    return;
                }
            } else {
                // Answering mode will not move until the page is answered. It then saves the
                // answer and either advances or, on the last page (index 4 of 5), opens the submit
                // dialog.
                if (!currentPage.isAnswered()) {
                    showToast(getString(R.string.you_have_not_completed_the_question_yet));
                    return;
                }
                currentPage.saveAnswer();
                currentIndex = pager.getCurrentItem();
                if (currentIndex >= questions.size() - 1) {
                    showSubmitDialog();
                    return;
                }
            }
            pager.setCurrentItem(currentIndex + 1, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);
        examId = getIntent().getLongExtra("id", -1);
        // Null when the extra is absent; every check compares against EIDT, so a null state
        // behaves as review mode.
        examState = (ExamState) getIntent().getSerializableExtra("exam_state");
        questionIndex = getIntent().getIntExtra("question_index", 0);
        // startTimer reuses this handler rather than making its own.
        timerHandler = new Handler();
        initViews();
        loadQuestions();

        setPageName("课后作业-详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeMessages(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
