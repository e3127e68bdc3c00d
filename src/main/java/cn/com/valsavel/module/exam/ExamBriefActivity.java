/*
 * Shows a summary of one exam before it is taken. It fetches the exam's details for the id from
 * the launching intent and fills the name, type, total score, question count and time limit into
 * text views. The start button passes the same id to ExamDetailsActivity in the ExamState.EIDT
 * state and finishes this screen, so back does not return to the summary. onCreate binds the views
 * in initViews before loadExam, because the network callback writes into those views.
 */
package cn.com.valsavel.module.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.exam.bean.ExamDetailBean;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.app.res.R;

import com.pelnevo.common.ui.CommonTitleBar;

public class ExamBriefActivity extends BaseActivity {

    private CommonTitleBar titleBar;
    private TextView nameText;
    private TextView typeText;
    private TextView scoreText;
    private TextView questionCountText;
    private TextView timeLimitText;
    private TextView extraText;
    private View startButton;

    /**
     * Taken from the "id" intent extra, with -1 when the extra is absent; the value is used
     * unchanged both for the request and for the next screen.
     */
    private long examId;

    /**
     * Stays null until the request succeeds; showExamInfo does nothing while it is null.
     */
    private ExamDetailBean exam;

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        titleBar = findViewById(R.id.titleBar);
        nameText = findViewById(R.id.name);
        typeText = findViewById(R.id.type);
        scoreText = findViewById(R.id.total_score);
        questionCountText = findViewById(R.id.question_count);
        timeLimitText = findViewById(R.id.time);
        extraText = findViewById(R.id.extra);
        startButton = findViewById(R.id.start);

        startButton.setOnClickListener(v -> {
            Intent intent = new Intent(ExamBriefActivity.this, ExamDetailsActivity.class);
            intent.putExtra("id", examId);
            intent.putExtra("exam_state", ExamState.EIDT);
            startActivity(intent);
            finish();
        });
    }


    private void showExamInfo() {
        if (exam == null) {
            return;
        }

        nameText.setText(exam.getName());
        typeText.setText(exam.getType());
        // Each number is turned into text by appending "" before it fills the resource's format
        // string.
        scoreText.setText(String.format(getResources().getString(R.string.total_score), exam.getTotalScore() + ""));

        // A null question list counts as zero questions instead of failing; a list of 12 shows
        // "12".
        int questionCount = exam.getQuestionList() == null ? 0 : exam.getQuestionList().size();
        questionCountText.setText(String.format(getResources().getString(R.string.question_count), questionCount + ""));

        timeLimitText.setText(String.format(getResources().getString(R.string.time_limit), exam.getTimeLimit() + ""));
    }

    private void loadExam() {
        showLoading();
        ServiceFactory.getValsaVelService()
                .getExamDetails(examId)
                .enqueue(new ValsaVelCallBack<ExamDetailBean>() {
                    @Override
                    protected void onSuccess(ExamDetailBean exam) {
                        hideLoading();
                        // The response goes into the field before showExamInfo runs, because that
                        // method reads the field and not the callback argument.
                        ExamBriefActivity.this.exam = exam;
                        showExamInfo();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_brief);
        examId = getIntent().getLongExtra("id", -1);
        initViews();

        setPageName("测试试卷-简介");

        loadExam();
    }

}
