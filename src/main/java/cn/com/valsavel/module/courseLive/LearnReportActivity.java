/*
 * Shows a student's report for one lesson. onCreate reads the lesson id from the launching intent,
 * binds the views, and requests the report for that lesson and the cached user's id. A successful
 * response is stored in statics, and bindData copies it into the views; a failure only hides the
 * loading indicator and passes the error on. Views must be bound before the request is sent,
 * because bindData writes to the fields that initViews fills.
 */
package cn.com.valsavel.module.courseLive;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.DecimalUtils;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.module.courseLive.bean.CourseStaticsBean;
import cn.com.valsavel.module.main.ui.record.CircleProgressView;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserCache;
import cn.com.valsavel.ui.BorderCircleImageView;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.app.R;

import java.util.HashMap;

public class LearnReportActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup container;
    private ImageView backButton;
    private TextView lessonNameText;
    private BorderCircleImageView userAvatar;
    private TextView userNameText;
    private StarView starView;
    private ViewGroup starLayout;
    private TextView scoreText;
    private ViewGroup commentLayout;
    private CircleImageView teacherAvatar;
    private TextView teacherNameText;
    private TextView commentText;
    private ImageView previewIcon;
    private CircleProgressView progressView;
    private TextView durationText;
    private ImageView homeworkIcon;
    private ViewGroup cupLayout;
    private ImageView cupIcon;
    private TextView onStageText;
    private TextView raiseHandText;
    private TextView answerText;
    private TextView cupCountText;
    private TextView cupText;

    /**
     * Taken from the intent extra "id"; it is null when the extra is absent and is sent in the
     * request unchanged.
     */
    private String lessonId;
    /**
     * Stays null until the request succeeds, and bindData returns without drawing anything while
     * it is null.
     */
    private CourseStaticsBean statics;

    /**
     * Looks up views in the content view, so it must run after setContentView. Only the back
     * button gets a click listener, and the star view is made non-clickable so it only displays
     * the mark.
     */
    private void initViews() {
        container = (ViewGroup) findViewById(R.id.report_container);
        backButton = (ImageView) findViewById(R.id.iv_back);
        lessonNameText = (TextView) findViewById(R.id.tv_title);
        userAvatar = (BorderCircleImageView) findViewById(R.id.iv_user_avatar);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        starView = (StarView) findViewById(R.id.star_view);
        starLayout = (ViewGroup) findViewById(R.id.layout_star);
        scoreText = (TextView) findViewById(R.id.tv_score);
        commentLayout = (ViewGroup) findViewById(R.id.layout_comment);
        teacherAvatar = (CircleImageView) findViewById(R.id.iv_teacher_avatar);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name);
        commentText = (TextView) findViewById(R.id.tv_comment);
        previewIcon = (ImageView) findViewById(R.id.iv_preview);
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        durationText = (TextView) findViewById(R.id.tv_duration);
        homeworkIcon = (ImageView) findViewById(R.id.iv_homework);
        cupLayout = (ViewGroup) findViewById(R.id.layout_cup);
        cupIcon = (ImageView) findViewById(R.id.iv_cup);
        onStageText = (TextView) findViewById(R.id.tv_on_stage);
        raiseHandText = (TextView) findViewById(R.id.tv_raise_hand);
        answerText = (TextView) findViewById(R.id.tv_answer);
        cupCountText = (TextView) findViewById(R.id.tv_cup_count);
        cupText = (TextView) findViewById(R.id.tv_cup_text);

        backButton.setOnClickListener(this);
        starView.setClickable(false);
    }

    private void bindData() {
        if (statics == null){
            return;
        }

        // The avatar and name come from the local user cache, not from the report.
        ImageLoader.loadWithPlaceholder(context, UserCache.getInstance().getAvatar(), R.drawable.default_avatar,userAvatar);
        userNameText.setText(UserCache.getName());
        // The star row is shown only when a mark is present. A mark that fails to parse leaves
        // mark at 0, so the row still shows with setSelectNum(0). Example: "3.6" selects
        // Math.round(3.6) = 4 of 5 stars, and the text shows 3.6 passed through
        // DecimalUtils.formatDecimal with 1.
        if (!StringUtils.isEmpty(statics.getStudentMark())) {
            double mark = 0;
            try{
                mark = Double.parseDouble(statics.getStudentMark());
            } catch (Exception e) {
                e.printStackTrace();
            }

            starLayout.setVisibility(View.VISIBLE);
            starView.setSize(5);
            starView.setClickable(false);
            starView.setSelectNum(Math.round(mark));
            scoreText.setText("" + DecimalUtils.formatDecimal(mark,1));
        } else {
            starLayout.setVisibility(View.GONE);
        }

        // The teacher block is hidden when there is no comment; otherwise its avatar, name and
        // comment text are filled in.
        if (StringUtils.isEmpty(statics.getComment())){
            commentLayout.setVisibility(View.GONE);
        } else {
            ImageLoader.loadWithPlaceholder(context, statics.getTeacherAvatar(), R.drawable.default_avatar, teacherAvatar);
            teacherNameText.setText(statics.getTeacherName());
            commentText.setText(statics.getComment());
        }

        // Preview states 0, 1 and 2 map to the none, done and other icons; any other value leaves
        // the icon set by the layout.
        if (statics.getPreviewed() == 0) {
            previewIcon.setImageResource(R.drawable.ic_task_state_none);
        } else if (statics.getPreviewed() == 1) {
            previewIcon.setImageResource(R.drawable.ic_task_state_done);
        } else if (statics.getPreviewed() == 2) {
            previewIcon.setImageResource(R.drawable.ic_task_state_other);
        }

        // This test runs first, so unpublished homework shows the none icon even when
        // finishHomework is 1. Published homework shows done for 1 and the other icon for any
        // value besides 0 and 1.
        if (statics.getFinishHomework() == 0 || statics.getWorkPublishStatus() == 0){
            homeworkIcon.setImageResource(R.drawable.ic_task_state_none);
        } else if (statics.getFinishHomework() == 1) {
            homeworkIcon.setImageResource(R.drawable.ic_task_state_done);
        } else {
            homeworkIcon.setImageResource(R.drawable.ic_task_state_other);
        }

        progressView.setIsShowProgress(true);
        progressView.setMaxProgress(100);
        // Progress is out of 100 and rounded to the nearest whole number, so 66.5 becomes 67.
        progressView.setCurrentProgress((int) Math.round(statics.getLessonProgress()));
        durationText.setText(statics.getLessonDuration() + getString(R.string.duration_unit));
        lessonNameText.setText(statics.getLessonName());
        cupCountText.setText("× " + statics.getCupCount());
        // The cup wording has three cases: zero or below, one (above 0 but below 2), and two or
        // more.
        if (statics.getCupCount() <= 0) {
            cupText.setText(R.string.cup_desc_none);
        } else if (statics.getCupCount() < 2) {
            cupText.setText(R.string.cup_desc_one);
        } else {
            cupText.setText(R.string.cup_desc_many);
        }
        onStageText.setText(""+statics.getOnStageCount());
        raiseHandText.setText("" + statics.getRaiseHandCount());
        answerText.setText("" + statics.getAnswerQuestionCount());
    }
    /**
     * Shows the loading indicator before the request, and both callback paths hide it again.
     */
    private void loadReport() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("studentId", UserCache.getInstance().getId());
        ServiceFactory.getValsaVelService().getStudentLessonReport(params).enqueue(new ValsaVelCallBack() {
            @Override
            protected void onSuccess(Object response) {
                // The response is cast and stored in statics before bindData runs, because
                // bindData reads statics.
                handleReport((CourseStaticsBean) response);
            }

            protected void handleReport(CourseStaticsBean response) {
                statics = response;
                bindData();
                hideLoading();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // On failure, statics keeps its earlier value and the views are not redrawn.
                hideLoading();
                handleError(errorCode);
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_report);
        StatusBarHelper.setLightMode(this,false);

        lessonId = getIntent().getStringExtra("id");
        // initViews must come before loadReport so the views exist when the report arrives.
        initViews();
        loadReport();

        setTitleText("学习报告");
    }

}
