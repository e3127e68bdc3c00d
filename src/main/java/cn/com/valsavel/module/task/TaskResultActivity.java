/*
 * Shows the score summary of a finished task. It fetches the task with the same request the
 * details screen uses, keeps only the user's answer sheet, and fills the stars, score, grade,
 * answer counts, average and teacher comment. The to-task button reopens the details screen for
 * the same task id, and the back button closes this one.
 */
package cn.com.valsavel.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.res.AppResourceIds.ColorRes;
import cn.com.res.AppResourceIds.DrawableRes;
import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.audio.AudioPlayer;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.BorderCircleImageView;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.DecimalUtils;
import cn.com.valsavel.util.ImageLoader;

import com.pelnevo.common.ui.RoundedView.RoundedLinearLayout;
import com.pelnevo.common.ui.RoundedView.RoundedTextView;
import com.calnodor.span.SpanBuilder;

public class TaskResultActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private StarView starView;
	private TextView scoreText;
	private TextView gradeText;
	private TextView correctText;
	private TextView wrongText;
	private TextView averageText;
	private ImageView avatarImage;
	private TextView nameText;

	private ViewGroup summaryCard;

	private ImageView teacherAvatar;
	private TextView teacherName;
	private TextView commentText;
	private ViewGroup commentLayout;
	private ViewGroup noCommentLayout;

	private View toTaskButton;

	private long taskId;
	private AnswerListBean result;
	private Handler handler;

	/**
	 * Maps a score to one of five labels using inclusive upper bounds. For example, 2.0 gives
	 * grade 2, 2.1 gives grade 3 and 4.5 gives grade 5. Any score of 1 or below, including
	 * negatives, gives grade 1.
	 */
	private String getGradeLabel(double score) {
		int label;
		if (score <= 1) {
			label = StringRes.task_grade_1;
		} else if (score <= 2) {
			label = StringRes.task_grade_2;
		} else if (score <= 3) {
			label = StringRes.task_grade_3;
		} else if (score <= 4) {
			label = StringRes.task_grade_4;
		} else {
			label = StringRes.task_grade_5;
		}
		return getString(label);
	}


	private void initViews() {
		backButton = (ImageView) findViewById(IdRes.iv_back);
		starView = (StarView) findViewById(IdRes.star_view);
		scoreText = (TextView) findViewById(IdRes.tv_score);
		gradeText = (TextView) findViewById(IdRes.tv_grade);
		correctText = (TextView) findViewById(IdRes.tv_correct);
		wrongText = (TextView) findViewById(IdRes.tv_wrong);
		averageText = (TextView) findViewById(IdRes.tv_average);
		avatarImage = (BorderCircleImageView) findViewById(IdRes.iv_avatar);
		nameText = (TextView) findViewById(IdRes.tv_name);

		summaryCard = (RoundedLinearLayout) findViewById(IdRes.layout_summary);

		teacherAvatar = (CircleImageView) findViewById(IdRes.iv_teacher_avatar);
		teacherName = (TextView) findViewById(IdRes.tv_teacher_name);
		commentText = (TextView) findViewById(IdRes.tv_comment);

		commentLayout = (ViewGroup) findViewById(IdRes.layout_comment);
		noCommentLayout = (ViewGroup) findViewById(IdRes.layout_no_comment);

		toTaskButton = (RoundedTextView) findViewById(IdRes.btn_to_task);

		backButton.setOnClickListener(this);
		toTaskButton.setOnClickListener(this);

		// The stars only display the score and do not respond to clicks.
		starView.setClickable(false);
	}

	/**
	 * Does nothing until an answer sheet has been loaded.
	 */
	private void bindResult() {
		if (result == null) {
			return;
		}

		ImageLoader.loadWithPlaceholder(activity, UserSession.getInstance().getAvatarUrl(),
				AppResourceIds.DrawableRes.default_avatar, avatarImage);
		nameText.setText(UserSession.getDisplayName());

		// The stars take the raw score, while the text shows it rounded to one decimal.
		starView.setSelectNum(result.getScore());
		String score = DecimalUtils.formatDecimal(result.getScore(), 1);
		scoreText.setText(score);
		gradeText.setText(getGradeLabel(result.getScore()));
		correctText.setText("" + result.getCorrectCount());
		wrongText.setText("" + result.getWrongCount());

		// Unanswered questions are those neither correct nor wrong. For example, 10 questions with
		// 6 correct and 3 wrong give 1.
		int emptyCount = result.getQuestionCount() - result.getCorrectCount() - result.getWrongCount();
		String label = String.format(getString(StringRes.task_unanswered_count), emptyCount);
		// The average comes first in default style, followed by the unanswered label in the hint
		// colour at 12 density-independent pixels.
		SpanBuilder builder = new SpanBuilder();
		builder.append(DecimalUtils.formatDecimal(result.getSubjectAvgScore(), 1));
		builder.appendSpans(label, new ForegroundColorSpan(activity.getResources().getColor(ColorRes.text_hint)),
				new AbsoluteSizeSpan(12, true));
		averageText.setText(builder);

		// A null or empty comment shows the no-comment layout instead of the comment text.
		if (TextUtils.isEmpty(result.getComment())) {
			commentLayout.setVisibility(View.GONE);
			noCommentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
			noCommentLayout.setVisibility(View.GONE);
			commentText.setText(result.getComment());
		}

		// The teacher's avatar and name are set whether or not there is a comment.
		ImageLoader.loadWithPlaceholder(this, result.getTeacherIcon(), DrawableRes.default_avatar, teacherAvatar);
		teacherName.setText(result.getTeacherName());
	}

	private void loadResult() {
		showLoading();

		String userId = "" + UserSession.getInstance().getUserId();
		ServiceFactory.getValsaVelService().getTaskDetails(userId, taskId).enqueue(new ValsaVelCallBack<TaskItemBean>() {
			@Override
			protected void onSuccess(TaskItemBean data) {
				onTaskLoaded(data);
			}

			@Override
			protected void onError(ErrorCode error) {
				hideLoading();
				handleError(error);
			}

			protected void onTaskLoaded(TaskItemBean data) {
				// Only the user's answer sheet is kept; if it is null, bindResult leaves the
				// screen unfilled.
				result = data.getUserWork();

				bindResult();

				hideLoading();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Opens the details screen for the same task, leaving this screen on the back stack.
		if (v == toTaskButton) {
			Intent i = new Intent(activity, TaskDetailsActivity.class);
			i.putExtra("task_id", taskId);
			startActivity(i);
		} else if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.activity_task_result);

		// Volume keys adjust the audio player's stream while this screen is shown.
		setVolumeControlStream(AudioPlayer.streamType);

		// Falls back to -1 when the intent has no task id.
		taskId = getIntent().getLongExtra("task_id", -1l);
		handler = new Handler();

		initViews();
		loadResult();
		setPageName("作业-综合评分");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the shared audio player whenever the screen goes to the background.
		AudioPlayer.getInstance().release();
	}
}
