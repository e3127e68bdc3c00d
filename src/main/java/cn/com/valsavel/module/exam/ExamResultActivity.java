/*
 * Shows the scored result of one exam. It fetches the result for the id from the intent, fills in
 * the name, score and time used, and lists each question in a five-column grid. Tapping a cell
 * opens ExamDetailsActivity in ExamState.VIEW at that question, and the detail button opens it at
 * the first question. The report area passes the result object held in the field to
 * ExamResultDetailActivity, which is still null until loading succeeds.
 */
package cn.com.valsavel.module.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter.OnItemClickListener;
import cn.com.valsavel.module.exam.adapter.ExamQuestionAdapter;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.module.task.audio.AudioConfig;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.TimeUtils;
import cn.com.app.res.R;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.SpacingItemDecoration;
import com.pelnevo.common.ui.RoundedView.RoundedTextView;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamResultActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private TextView nameText;
    private TextView subtitleText;
    private TextView scoreText;
    private TextView timeText;
    private RecyclerView questionGrid;
    private RoundedTextView detailButton;
    private ImageView badgeView;
    private ViewGroup reportArea;

    private long examId;

    private ExamResultBean result;

    /**
     * Handed to the adapter when it is built; showResult refills it in place and notifies the
     * adapter, so this list must stay the one the adapter holds.
     */
    private List<ExamResultBean.QuestionAnswerBean> questionBeans = new ArrayList<>();

    private ExamQuestionAdapter questionAdapter;

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        nameText = findViewById(R.id.name);
        subtitleText = findViewById(R.id.subtitle);
        scoreText = findViewById(R.id.score);
        timeText = findViewById(R.id.time);
        questionGrid = findViewById(R.id.grid);
        detailButton = findViewById(R.id.detail);
        badgeView = findViewById(R.id.badge);
        reportArea = findViewById(R.id.report);
        reportArea.setOnClickListener(this);

        detailButton.setOnClickListener(this);

        questionAdapter = new ExamQuestionAdapter(context, questionBeans);

        // The grid itself does not scroll vertically. Its 5 columns match the span of 5 given to
        // SpacingItemDecoration, which uses an 18 dp gap.
        questionGrid.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        questionGrid.setAdapter(questionAdapter);
        questionGrid.addItemDecoration(new SpacingItemDecoration(5, DimenUtils.dpToPx(18.0F), false));

        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position follows the order of the result's question list, the same list
                // ExamDetailsActivity binds in review mode, so the position selects the matching
                // page.
                Intent intent = new Intent(context, ExamDetailsActivity.class);
                intent.putExtra("id", examId);
                intent.putExtra("exam_state", ExamState.VIEW);
                intent.putExtra("question_index", position);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    private void showResult() {
        if (result == null) {
            return;
        }

        nameText.setText(result.getName());
        scoreText.setText(String.format(getResources().getString(R.string.total_score), result.getStudentScore() + ""));
        // The time used is multiplied by 1000 before formatDurationColon, so 95 becomes 95000.
        timeText.setText(String.format(getResources().getString(R.string.time_limit), TimeUtils.formatDurationColon(result.getStudentTimeUse() * 1000)));

        questionBeans.clear();
        questionBeans.addAll(result.getQuestionList());
        questionAdapter.notifyDataSetChanged();

        // The badge appears only above 90: a score of 91 shows it and 90 hides it.
        if (result.getStudentScore() > 90) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    private void loadResult() {
        showLoading();
        ServiceFactory.getValsaVelService()
                .getExamResult(examId)
                .enqueue(new ValsaVelCallBack<ExamResultBean>() {
                    @Override
                    protected void onSuccess(ExamResultBean result) {
                        // Stored before showResult, which reads the field; hideLoading runs after
                        // rendering.
                        ExamResultActivity.this.result = result;
                        showResult();
                        hideLoading();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the detail button and the report area build an intent; any other view leaves it
        // null and nothing starts.
        Intent intent = null;
        if (v == detailButton) {
            intent = new Intent(context, ExamDetailsActivity.class);
            intent.putExtra("id", examId);
            intent.putExtra("exam_state", ExamState.VIEW);
            intent.putExtra("question_index", 0);

        } else if (v == reportArea) {
            intent = new Intent(context, ExamResultDetailActivity.class);
            intent.putExtra("bean", result);
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        // While this screen is in front, the hardware volume keys adjust the stream named by
        // AudioConfig.STREAM_TYPE.
        setVolumeControlStream(AudioConfig.STREAM_TYPE);
        // -1 when the "id" extra is absent; it is passed unchanged to the request and to every
        // screen opened from here.
        examId = getIntent().getLongExtra("id", -1);
        initViews();
        loadResult();

        setPageName("作业-综合评分");
    }

}
