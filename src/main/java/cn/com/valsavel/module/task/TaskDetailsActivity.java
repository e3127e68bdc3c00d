/*
 * Shows one homework task as a pager of question pages that the user moves through with buttons,
 * and lets them submit the task from the last page. onCreate reads the task id from the intent,
 * builds the views, then fetches the task. The fetch callback stores the finish status and the
 * user's answer sheet. bindQuestions then pairs each question with its matching answer and teacher
 * mark in the questions list that backs the pager adapter. updateNavigation rebuilds the bottom
 * bar whenever the page changes, a visible page submits an answer, or an answer event arrives for
 * the current index.
 */
package cn.com.valsavel.module.task;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.task.audio.AudioPlayer;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TeacherMarkBean;
import cn.com.valsavel.module.task.c.OverallPlaceholder;
import cn.com.valsavel.module.task.c.QuestionOverallHolder;
import cn.com.valsavel.module.task.ui.BaseQuestionView;
import cn.com.valsavel.module.task.ui.BaseQuestionView.QuestionEventListener;
import cn.com.valsavel.module.task.ui.ObjQuestionView;
import cn.com.valsavel.module.task.ui.SubjectiveQuestionView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.pelnevo.common.ui.NoScrollViewPager;
import com.pelnevo.common.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener {

	private NoScrollViewPager questionPager;
	private LinearLayout prevButton;
	private LinearLayout nextButton;
	private LinearLayout answerLayout;
	private ViewGroup bottomBar;
	private TextView actionText;

	private TaskItemBean task;
	private AnswerListBean answerList;
	/**
	 * Backs the pager adapter; entry i wraps question i of the loaded task, so a pager position is
	 * also an index into this list.
	 */
	private List<QuestionOverallBean> questions = new ArrayList<>();

	/**
	 * Kept in step by the adapter's setPrimaryItem, so listeners and event handlers can tell the
	 * visible page from its offscreen neighbours.
	 */
	private BaseQuestionView currentPage;
	private QuestionEventListener pageEventListener;

	private long taskId;
	private Handler handler;

	/**
	 * Copied from the loaded task before the pages are built; isNotStarted reads it to choose
	 * between submit and finish on the last page.
	 */
	private int finishStatus;

	private int pageLimit = 5;

	private void initViews() {
		questionPager = (NoScrollViewPager) findViewById(IdRes.view_pager);
		prevButton = (LinearLayout) findViewById(IdRes.layout_prev);
		nextButton = (LinearLayout) findViewById(IdRes.layout_next);
		answerLayout = (LinearLayout) findViewById(IdRes.layout_answer);
		bottomBar = (ViewGroup) findViewById(IdRes.layout_bottom);
		actionText = (TextView) findViewById(IdRes.tv_next);
		bottomBar.setVisibility(View.VISIBLE);

		// Only the previous button is routed to onClick here; the next button's listener is
		// assigned in updateNavigation because its action depends on the page shown.
		prevButton.setOnClickListener(this);

		// With scrolling switched off through setNoScroll, the prev and next buttons drive paging.
		questionPager.setNoScroll(true);
		questionPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive, so up to three question views
		// exist at once and all share pageEventListener.
		questionPager.setOffscreenPageLimit(1);
		questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each page change recomputes the answer area and the buttons for the newly
				// selected question.
				updateNavigation(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Every page view gets this listener, including offscreen neighbours, so a submission
		// refreshes navigation only when it comes from the visible page.
		pageEventListener = new QuestionEventListener() {
			@Override
			public void onAnswerSubmitted(BaseQuestionView page) {
				if (page == currentPage) {
					updateNavigation(questionPager.getCurrentItem());
				}
			}
		};
	}

	/**
	 * Needs a valid index into questions. The answer area is shown only when the question reports
	 * an answer, and prev is hidden on the first page. The next button's text and click action
	 * depend on whether this is the last page. Example with three questions: position 0 hides prev
	 * and shows next question; position 2 shows submit when finishStatus is 0, or finish when it
	 * is 2.
	 */
	private void updateNavigation(int position) {
		if (questions.get(position).isHaveAnswer()) {
			answerLayout.setVisibility(View.VISIBLE);
		} else {
			answerLayout.setVisibility(View.GONE);
		}

		if (position == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}

		if (position == questions.size() - 1) {
			if (isNotStarted()) {
				actionText.setText(StringRes.task_submit);
				// A new listener replaces the previous one on every call, so only the action for
				// the latest position applies.
				nextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSubmitDialog();
					}
				});
			} else {
				actionText.setText(StringRes.task_finish);
				nextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		} else {
			actionText.setText(StringRes.task_next_question);
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the current item at click time rather than capturing the position, and
					// the bound check stops paging past the last question.
					int currentIndex = questionPager.getCurrentItem();
					if (currentIndex < questions.size() - 1) {
						questionPager.setCurrentItem(currentIndex + 1, true);
					}
				}
			});
		}
	}

	/**
	 * Only the confirm button leads to submitTask; the cancel button has no listener, and back or
	 * an outside touch may dismiss the dialog.
	 */
	private void showSubmitDialog() {
		Dialog dialog = new MessageDialog.Builder(activity)
				.setTitleText(getString(StringRes.task_dialog_title))
				.setMessage(getString(StringRes.task_submit_confirm))
				.setNegativeButton(getString(StringRes.cancel), null)
				.setPositiveButton(activity.getString(StringRes.confirm), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitTask();
					}
				})
				.build();

		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	// statuses in which the last page offers submission
	private boolean isNotStarted() {
		return finishStatus == -1 || finishStatus == 0
				|| finishStatus == -2;
	}

	/**
	 * Marks the answer paper as submitted with status 1. On success it hides loading and posts
	 * OverallPlaceholder, which TaskListActivity answers by refreshing. It then shows a dialog
	 * whose confirm closes this screen. On error it hides loading and passes the error to
	 * handleError.
	 */
	private void submitTask() {
		// Clears pending handler messages with what 0 before the request starts.
		handler.removeMessages(0);
		showLoading();

		HashMap<String, Object> params = new HashMap<>();
		// The paper id is static on QuestionOverallBean and is written in bindQuestions when the
		// loaded task carries a user answer sheet.
		params.put("id", QuestionOverallBean.getAnswerPaperId());
		params.put("status", 1);
		params.put("workId", task.getId());

		ServiceFactory.getValsaVelService().updateTaskStatus(params).enqueue(new ValsaVelCallBack<String>() {
			@Override
			protected void onSuccess(String data) {
				onSubmitSuccess(data);
			}

			@Override
			protected void onError(ErrorCode error) {
				hideLoading();
				handleError(error);
			}

			protected void onSubmitSuccess(String data) {
				hideLoading();
				EventBus.getDefault().post(new OverallPlaceholder());
				if (activity != null) {
					Dialog dialog = new MessageDialog.Builder(activity)
							.setTitleText(getString(StringRes.task_dialog_title))
							.setMessage(getString(StringRes.task_submit_success))
							.setPositiveButton(activity.getString(StringRes.confirm), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							})
							.build();

					// The success dialog cannot be dismissed by back or an outside touch, so its
					// confirm button, which finishes the activity, is the way out.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		});
	}

	/**
	 * Fetches the task for the session's user, whose id is sent as a string. A null result only
	 * hides loading and leaves the pager as it was.
	 */
	private void loadTaskDetails() {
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
				task = data;

				if (task == null) {
					hideLoading();
					return;
				}

				// Must be set before bindQuestions, which copies finishStatus into every bean, and
				// before updateNavigation reads it through isNotStarted.
				finishStatus = task.getFinishStatus();
				answerList = data.getUserWork();

				bindQuestions();

				hideLoading();
			}
		});
	}

	/**
	 * Returns without touching the list when the task has no questions. Otherwise it replaces
	 * questions with one bean per question. For example, three questions give beans with indexes
	 * 0, 1 and 2, each with total 3.
	 */
	private void bindQuestions() {
		if (task == null || task.getQuestionList() == null || task.getQuestionList().size() == 0) {
			return;
		}

		questions.clear();
		List<QuestionBean> qbs = task.getQuestionList();

		for (int i = 0; i < qbs.size(); i++) {
			QuestionBean qb = qbs.get(i);

			QuestionOverallBean bean = new QuestionOverallBean();

			bean.setIndex(i);
			bean.setType(qb.getType());
			bean.setTotal(qbs.size());
			bean.setQuestionBean(qb);
			bean.setFinishStatus(finishStatus);
			bean.setTaskId(task.getId());

			// Answers and marks are found by question id with a linear scan, taking the first
			// match. Questions without a match keep no answer or mark bean, and without an answer
			// sheet none are attached.
			if (answerList != null) {
				QuestionOverallBean.setAnswerPaperId(answerList.getId());

				if (answerList.getAnswerList() != null) {
					for (AnswerBean ab : answerList.getAnswerList()) {
						if (ab.getQuestionId() == qb.getId()) {
							bean.setAnswerBean(ab);
							break;
						}
					}
				}

				if (answerList.getTeacherMarkList() != null) {
					for (TeacherMarkBean tmb : answerList.getTeacherMarkList()) {
						if (tmb.getQuestionId() == qb.getId()) {
							bean.setMarkBean(tmb);
							break;
						}
					}
				}
			}
			questions.add(bean);
		}

		// Because getItemPosition returns POSITION_NONE, this rebuilds every live page from the
		// new beans.
		pagerAdapter.notifyDataSetChanged();

		if (questions.size() > 0) {
			// updateNavigation is called directly because setCurrentItem to the page already shown
			// does not trigger onPageSelected.
			questionPager.setCurrentItem(0);
			updateNavigation(0);
		}
	}

	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is also the key object returned by instantiateItem.
			return view == object;
		}

		// Builds a fresh view for the position each time the pager asks for one, choosing the view
		// class by question type.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseQuestionView qv;
			// question type 8 is shown with the subjective view
			if (questions.get(position).getType() == 8) {
				qv = new SubjectiveQuestionView(activity, questions.get(position));
			} else {
				qv = new ObjQuestionView(activity, questions.get(position));
			}
			qv.setOnEventListener(pageEventListener);
			container.addView(qv);
			return qv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager calls this with the page it treats as current, which keeps currentPage
			// pointing at the visible question.
			currentPage = (BaseQuestionView) object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Treats every page as changed, so after notifyDataSetChanged no view built from an
			// earlier bean list is reused.
			return POSITION_NONE;
		}
	};

	/**
	 * Steps back one page, staying at 0 on the first question.
	 */
	@Override
	public void onClick(View v) {
		int position;
		if (v == prevButton) {
			position = questionPager.getCurrentItem();
			if (position > 0) {
				questionPager.setCurrentItem(position - 1, true);
			}
		} else if (v == nextButton) {
			position = questionPager.getCurrentItem();
			if (position < questions.size() - 1) {
				questionPager.setCurrentItem(position + 1, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_task_details);

		// Volume keys adjust the stream the audio player uses while this screen is in front.
		setVolumeControlStream(AudioPlayer.streamType);

		// Falls back to -1 when the intent has no task id, and that value is still sent in the
		// request.
		taskId = getIntent().getLongExtra("task_id", -1l);
		// Created before initViews and loadTaskDetails, since submitTask and onDestroy call
		// removeMessages on it.
		handler = new Handler();

		// Views and the adapter must exist before the fetch, because its callback fills the pager
		// and calls updateNavigation.
		initViews();
		loadTaskDetails();
		setPageName("课后作业-详情");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	/**
	 * Applies an answer update only when the event's index matches the visible page, then rebinds
	 * a subjective page and refreshes the buttons; events for other pages are dropped.
	 */
	@Subscribe
	public void onEventMainThread(QuestionOverallHolder holder) {
		QuestionOverallBean bean = holder.getBean();
		int currentIndex = questionPager.getCurrentItem();
		if (bean.getIndex() == currentIndex) {
			questions.get(currentIndex).setAnswerBean(bean.getAnswerBean());
			if (currentPage instanceof SubjectiveQuestionView) {
				((SubjectiveQuestionView) currentPage).bindData();
			}
			updateNavigation(questionPager.getCurrentItem());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the shared audio player each time the screen goes to the background.
		AudioPlayer.getInstance().release();
	}
}
