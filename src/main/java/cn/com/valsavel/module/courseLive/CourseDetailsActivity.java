/*
 * Shows one lesson's details to a student and sends taps on its rows to the preview, join,
 * homework, exam, report and favorite screens or actions. onCreate reads the lesson id and the
 * serialized lesson from the intent, and initViews wires the views and starts a refresh. Each
 * refresh runs loadLessonDetails, whose success stores the response and its timeStatus, rebuilds
 * the three flow rows and calls bindLessonData to redraw every row. The update methods read the
 * shared fields lessonDetails and timeStatus, so both must be set before those methods run. Finish
 * events from the preview, task and exam screens start another refresh.
 */
package cn.com.valsavel.module.courseLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.WebViewHelper;
import cn.com.valsavel.module.courseLive.bean.LessonDetailsBean;
import cn.com.valsavel.module.courseLive.ui.AppBarStateChangeListener;
import cn.com.valsavel.module.courseLive.ui.CourseFlowItem;
import cn.com.valsavel.module.courseLive.ui.CourseTaskItem;
import cn.com.valsavel.module.exam.ExamBriefActivity;
import cn.com.valsavel.module.exam.ExamResultActivity;
import cn.com.valsavel.module.exam.event.ExamFinishSuccess;
import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.main.FavoriteHelper;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.preview.PreviewResListActivity;
import cn.com.valsavel.module.preview.bean.PreviewBean;
import cn.com.valsavel.module.preview.bean.PreviewListBean;
import cn.com.valsavel.module.preview.bean.PreviewResBean;
import cn.com.valsavel.module.preview.event.PreviewSuccess;
import cn.com.valsavel.module.task.TaskDetailsActivity;
import cn.com.valsavel.module.task.TaskResultActivity;
import cn.com.valsavel.module.task.event.TaskfinishSuccess;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.storage.db.DbFactory;
import cn.com.valsavel.storage.db.DbJsonManager;
import cn.com.valsavel.storage.db.bean.DbJsonEntity;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;
import cn.com.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelnevo.common.ui.ScaleImageView;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * String id from the intent extra "id". It keys the detail request, the preview request and
     * the local report and favorite marker records.
     */
    private String lessonId;
    /**
     * Serialized lesson from the intent extra "bean". CourseOpenHelper and FavoriteHelper use it
     * instead of lessonDetails, so those actions work before any detail response arrives.
     */
    private LessionBean lesson;

    /**
     * Null until the first successful detail request. bindLessonData, updateExamItem and the click
     * branches that need it return early while it is null.
     */
    private LessonDetailsBean lessonDetails;
    /**
     * Lesson phase code copied from the detail response. Rows and the action button branch on 0,
     * 1, 2 and 3; exam, report, favorite and full homework states appear only at 3.
     */
    private int timeStatus;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * previewItem, lessonItem and homeworkItem are not found by id; setupFlowItems takes them from
     * the three flow views. Until it runs they are null, and updatePreviewItem, updateLessonItem
     * and updateHomeworkItem dereference them.
     */
    private CourseTaskItem previewItem, lessonItem, homeworkItem, examItem, reportItem, favoriteItem;

    private RelativeLayout headerLayout;
    private TextView collapsedTitle;
    private ScaleImageView backButton;
    private CommonRefreshLayout refreshLayout;
    private ImageView coverImage, headerIcon, statusIcon;
    private View divider;
    private TextView lessonNameText, timeText;
    private LinearLayout infoLayout;
    private CourseFlowItem previewFlow, homeworkFlow, reviewFlow;

    private ImageView teacherAvatar;
    private TextView teacherNameText, descLabel;
    private LinearLayout descLayout;
    private WebView descWebView;

    private LinearLayout backLayout;
    private TextView actionButton;
    private Toolbar toolbar;

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        collapsedTitle = (TextView) findViewById(R.id.text_collapsed_title);
        backButton = (ScaleImageView) findViewById(R.id.button_back);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.refresh_layout);
        coverImage = (ImageView) findViewById(R.id.image_course_cover);
        headerIcon = (ImageView) findViewById(R.id.icon_header);
        divider = findViewById(R.id.view_divider);
        lessonNameText = (TextView) findViewById(R.id.text_course_name);
        infoLayout = (LinearLayout) findViewById(R.id.layout_time);
        timeText = (TextView) findViewById(R.id.text_left_time);
        statusIcon = (ImageView) findViewById(R.id.icon_status);

        // homeworkFlow is bound to the flow_signup layout and reviewFlow to flow_review.
        // setupFlowItems takes lessonItem from homeworkFlow and homeworkItem from reviewFlow, so
        // the names do not match the rows they hold.
        previewFlow = (CourseFlowItem) findViewById(R.id.flow_preview);
        homeworkFlow = (CourseFlowItem) findViewById(R.id.flow_signup);
        reviewFlow = (CourseFlowItem) findViewById(R.id.flow_review);

        examItem = (CourseTaskItem) findViewById(R.id.item_exam);
        reportItem = (CourseTaskItem) findViewById(R.id.item_report);
        favoriteItem = (CourseTaskItem) findViewById(R.id.item_favorate);
        teacherAvatar = (ImageView) findViewById(R.id.image_teacher_avatar);
        teacherNameText = (TextView) findViewById(R.id.text_teacher_name);
        descLabel = (TextView) findViewById(R.id.text_desc_label);
        descLayout = (LinearLayout) findViewById(R.id.layout_description);
        descWebView = (WebView) findViewById(R.id.webview);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        actionButton = (TextView) findViewById(R.id.button_signup);

        // backLayout gets this listener, but onClick has no branch for it, so tapping it does
        // nothing. Only backButton finishes the screen.
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        WebViewHelper.init(descWebView);
        // Set to 2 before setupFlowItems, so the first layout, drawn before any response, shows
        // the flow icons for phase 2. loadLessonDetails later replaces this value with the
        // server's.
        timeStatus = 2;
        setupAppBarListener();
        setupFlowItems();
        // Every pull-to-refresh reloads the details. autoRefresh then starts the first load
        // without a user gesture, so opening the screen fetches data at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLessonDetails();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * The argument is the previewed flag from lessonDetails. A value of 0 greys the row and hides
     * the badge. A value of 1 marks it done and shows the "previewed" text only while timeStatus
     * is 1 or 2. Any other value shows a right arrow and leaves the state text from the previous
     * call unchanged.
     */
    private void updatePreviewItem(int view) {
        previewItem.setTitle(getString(R.string.course_preview));
        previewItem.setBadgeVisible(true);
        if (view == 0) {
            previewItem.setTitleIcon(R.drawable.task_no_start_icon);
            previewItem.setTitleColor(getResources().getColor(R.color.text_default));
            previewItem.setState("");
            previewItem.setStateIcon(0);
            previewItem.setBadgeVisible(false);
        } else if (view == 1) {
            previewItem.setTitleIcon(R.drawable.task_finish_icon);
            previewItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            previewItem.setState(timeStatus == 2 || timeStatus == 1 ? getString(R.string.course_preview_did) : "");
            previewItem.setStateColor(getResources().getColor(R.color.task_yet_start));
            previewItem.setStateIcon(0);
            previewItem.setBadgeVisible(true);
        } else {
            previewItem.setTitleIcon(R.drawable.task_finish_icon);
            previewItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            previewItem.setStateIcon(R.drawable.arrow_right_gray);
            previewItem.setBadgeVisible(true);
        }
    }

    /**
     * Call only after lessonDetails is set, because its publish status is read without a null
     * check. A status of 0 or an unpublished task greys the row. Before phase 3 the row shows only
     * the published text. At phase 3 the status picks the text and color: 1 committed, 2
     * commented, 3 read. Any other status keeps the earlier text.
     */
    private void updateHomeworkItem(int homeworkStatus) {
        homeworkItem.setTitle(getString(R.string.course_homework));
        if (homeworkStatus == 0 || lessonDetails.getWorkPublishStatus() == 0) {
            homeworkItem.setTitleIcon(R.drawable.task_grey_icon);
            homeworkItem.setTitleColor(getResources().getColor(R.color.text_default));
            homeworkItem.setState("");
            homeworkItem.setBadgeVisible(false);
            return;
        }
        if(timeStatus!=3){
            homeworkItem.setTitleIcon(R.drawable.stu_item_untask_icon);
            homeworkItem.setTitleColor(getResources().getColor(R.color.text_default));
            homeworkItem.setState(getString(R.string.course_homework_publish));
            homeworkItem.setBadgeVisible(false);
            return;
        }
        homeworkItem.setTitleIcon(R.drawable.homework_finish_icon);
        homeworkItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
        homeworkItem.setBadgeVisible(true);
        switch (homeworkStatus) {
            case 1:
                homeworkItem.setState(getString(R.string.student_commited));
                homeworkItem.setStateColor(getResources().getColor(R.color.task_yet_start));
                break;
            case 2:
                homeworkItem.setState(getString(R.string.teacher_commented));
                homeworkItem.setStateColor(getResources().getColor(R.color.task_no_start));
                break;
            case 3:
                homeworkItem.setState(getString(R.string.commented_readed));
                homeworkItem.setStateColor(getResources().getColor(R.color.task_no_start));
                break;
        }
    }

    /**
     * Expanded means the cover image is visible behind the bar. It uses the white back icon with
     * 15dp right padding, no title and dark status-bar icons. Collapsed uses the dark icon with
     * 20dp padding, shows the course title and switches the status bar to light mode.
     */
    private void updateHeaderState(boolean expanded) {
        boolean isLightIcon = true;
        if (expanded) {
            backButton.setImageResource(R.drawable.icon_back_undark_fff);
            backButton.setPadding(backButton.getPaddingLeft(), backButton.getPaddingTop(), DimenUtils.dpToPx(15f), backButton.getPaddingBottom());
            collapsedTitle.setText("");
            isLightIcon = false;
        } else {
            backButton.setImageResource(R.drawable.icon_back);
            backButton.setPadding(backButton.getPaddingLeft(), backButton.getPaddingTop(), DimenUtils.dpToPx(20f), backButton.getPaddingBottom());
            collapsedTitle.setText(R.string.course);
        }
        StatusBarHelper.setLightMode(this, isLightIcon);
    }

    private void setupAppBarListener() {
        // The first call sets the expanded look before any scroll event arrives, which matches the
        // bar's initial expanded layout.
        updateHeaderState(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    updateHeaderState(true);
                } else if (state == State.COLLAPSED) {
                    updateHeaderState(false);
                } else {
                    // Intermediate scroll positions keep the expanded look, so the header switches
                    // only when the bar is fully collapsed.
                    updateHeaderState(true);
                }
            }
        });

    }

    /**
     * Runs from initViews and again after each successful load, because the two lower flow icons
     * depend on timeStatus. The join icon is "done" only at phase 2, and the review icon is
     * "finished" only at phase 3. Setting the click listeners again replaces the earlier ones, so
     * repeated calls do not stack handlers.
     */
    private void setupFlowItems() {
        previewItem = previewFlow.getTaskItemView();
        lessonItem = homeworkFlow.getTaskItemView();
        homeworkItem = reviewFlow.getTaskItemView();
        previewItem.setOnClickListener(this);
        lessonItem.setOnClickListener(this);
        homeworkItem.setOnClickListener(this);
        examItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        favoriteItem.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        previewFlow.setTitle(getString(R.string.course_pre_attend));
        // Only the inner joins get connector lines: the first flow has no top line and the last
        // has no bottom line, so the three rows read as one vertical timeline.
        previewFlow.setTopLineVisible(false);
        previewFlow.setBottomLineVisible(true);
        previewFlow.setIcon(R.drawable.stu_flow_preview_icon);
        homeworkFlow.setTitle(getString(R.string.course_signup));
        homeworkFlow.setTopLineVisible(true);
        homeworkFlow.setBottomLineVisible(true);
        homeworkFlow.setIcon(timeStatus == 2 ? R.drawable.stu_flow_done : R.drawable.stu_flow_undone);
        reviewFlow.setTitle(getString(R.string.course_comment));
        reviewFlow.setTopLineVisible(true);
        reviewFlow.setBottomLineVisible(false);
        reviewFlow.setIcon(timeStatus != 3 ? R.drawable.stu_flow_done : R.drawable.stu_flow_finished);
    }


    private void bindLessonData() {
        // A missing response or a cleared context leaves the previous content on screen instead of
        // failing partway through the redraw.
        if (lessonDetails == null || context == null) {
            return;
        }
        ImageLoader.loadWithPlaceholder(context, lessonDetails.getCover(), R.drawable.icon_default_course, coverImage);
        ImageLoader.loadWithPlaceholder(context, lessonDetails.getTeacherAvatar(), R.drawable.teacher_default_icon, teacherAvatar);

        lessonNameText.setText(lessonDetails.getLessonName());
        // The server times are parsed as GMT and shown in local time. The start is formatted as
        // "MM-dd HH:mm" and the end as "HH:mm", because the end is shown as a time on the start's
        // day.
        long startTime = TimeUtils.parseGmtTime(lessonDetails.getStartTime());
        long endTime = TimeUtils.parseGmtTime(lessonDetails.getEndTime());
        String startTimeFormat = TimeUtils.formatLocal(startTime, "MM-dd HH:mm");
        String endTimeFormat = TimeUtils.formatLocal(endTime, "HH:mm");
        timeText.setText(startTimeFormat + "-" + endTimeFormat);
        //设置老师名字
        String teacherName = lessonDetails.getTeacherName() + " ";
        teacherNameText.setText(teacherName);
        // An empty description hides the whole block, so an empty WebView is never shown.
        if (StringUtils.isEmpty(lessonDetails.getLessonDescription())) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            WebViewHelper.loadContent(descWebView, lessonDetails.getLessonDescription());
        }
        // The rows are redrawn in screen order. Each update method reads lessonDetails and
        // timeStatus, which loadLessonDetails has already set.
        updatePreviewItem(lessonDetails.getPreviewed());
        updateLessonItem();
        updateHomeworkItem(lessonDetails.getFinishHomework());
        updateExamItem();
        updateReportItem();
        updateFavoriteItem();
        updateActionButton();
    }

    /**
     * timeStatus 2 shows the done state with no arrow, 1 and 0 show sign and not-started text, and
     * any other value, including 3, falls to the sign-up branch. That branch asks
     * CourseOpenHelper about the lesson passed in the intent, not about lessonDetails.
     */
    private void updateLessonItem() {
        lessonItem.setTitle(getString(R.string.course_attend));
        lessonItem.setBadgeVisible(true);
        if (timeStatus == 2) {
            lessonItem.setTitleIcon(R.drawable.course_finish_icon);
            lessonItem.setTitleColor(getResources().getColor(R.color.text_default));
            lessonItem.setState(getString(R.string.course_homework_publish));
            lessonItem.setStateColor(getResources().getColor(R.color.task_yet_finish));
            lessonItem.setBadgeVisible(false);
        } else if (timeStatus == 1) {
            lessonItem.setTitleIcon(R.drawable.signup_icon);
            lessonItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            lessonItem.setState(getString(R.string.course_sign));
            lessonItem.setStateColor(getResources().getColor(R.color.auth_btn_text_green));
        } else if (timeStatus == 0) {
            lessonItem.setTitleIcon(R.drawable.signup_icon);
            lessonItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            lessonItem.setState(getString(R.string.course_no_start));
            lessonItem.setStateColor(getResources().getColor(R.color.auth_btn_text_green));
        } else {
            lessonItem.setTitleIcon(R.drawable.signup_icon);
            lessonItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            if (CourseOpenHelper.isLessonOver(lesson)) {
                lessonItem.setState(getString(R.string.course_timeout));
                lessonItem.setStateColor(getResources().getColor(R.color.task_no_start));
            } else {
                lessonItem.setState(getString(R.string.course_no_signup));
                lessonItem.setStateColor(getResources().getColor(R.color.task_yet_start));
            }
        }
    }

    /**
     * The exam row appears only when the lesson has an exam and timeStatus is 3; otherwise it is
     * hidden.
     */
    private void updateExamItem() {
        if (lessonDetails == null) {
            return;
        }
        examItem.setTitle(getString(R.string.course_exam));
        examItem.setBadgeVisible(true);
        if (!lessonDetails.isHasExam() || timeStatus != 3) {
            examItem.setVisibility(View.GONE);
        } else {
            examItem.setVisibility(View.VISIBLE);
            examItem.setTitleIcon(R.drawable.exam_finish_icon);
            examItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            // An exam status of 1 shows the score, converted to a string and inserted into the
            // score text resource. Every other status shows the committed text.
            if (lessonDetails.getExamStatus() == 1) {
                examItem.setState(String.format(getResources().getString(R.string.exam_student_totalScore), lessonDetails.getExamScore() + ""));
                examItem.setStateColor(getResources().getColor(R.color.auth_btn_text_green));
            } else {
                examItem.setState(getResources().getString(R.string.student_commited));
                examItem.setStateColor(getResources().getColor(R.color.task_yet_start));
            }
        }
    }

    /**
     * A marker record for this user and lesson in the local report store means the report was
     * opened before. The corner mark stays visible until onClick saves that record, so it
     * disappears after the first tap. The row is shown only at phase 3.
     */
    private void updateReportItem() {
        reportItem.setTitle(getString(R.string.course_report));
        reportItem.setStateVisible(false);
        reportItem.setBadgeVisible(true);
        boolean reported = DbFactory.getReportManager().query(UserSession.getInstance().getUserId() + "", lessonId) != null;
        if (timeStatus == 3) {
            reportItem.setVisibility(View.VISIBLE);
            reportItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            reportItem.setTitleIcon(R.drawable.course_report_icon);
            reportItem.setCornerVisible(!reported);
        } else {
            reportItem.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as the report row, but uses the favorite store. The corner mark
     * disappears once onClick has saved the favorite marker for this user and lesson.
     */
    private void updateFavoriteItem() {
        favoriteItem.setTitle(getString(R.string.course_favorate));
        favoriteItem.setStateVisible(false);
        favoriteItem.setBadgeVisible(true);
        boolean favorated = DbFactory.getFavoriteManager().query(UserSession.getInstance().getUserId() + "", lessonId) != null;
        if (timeStatus == 3) {
            favoriteItem.setVisibility(View.VISIBLE);
            favoriteItem.setTitleColor(getResources().getColor(R.color.text_gradient_start));
            favoriteItem.setTitleIcon(R.drawable.course_favorate_icon);
            favoriteItem.setCornerVisible(!favorated);
        } else {
            favoriteItem.setVisibility(View.GONE);
        }
    }

    /**
     * The button mirrors updateLessonItem: phase 2 shows the task check, phases 1 and 0 show grey
     * sign and not-started text, and any other value, including 3, asks CourseOpenHelper whether
     * the intent's lesson is over, to choose between timeout and sign-up.
     */
    private void updateActionButton() {
        if (timeStatus == 2) {
            actionButton.setText(R.string.check_task);
            actionButton.setTextColor(getResources().getColor(R.color.white));
            actionButton.setBackgroundResource(R.drawable.bg_green_gradient_radius22_shape);
        } else if (timeStatus == 1) {
            actionButton.setText(R.string.course_sign);
            actionButton.setTextColor(getResources().getColor(R.color.bg_grey_more));
            actionButton.setBackgroundResource(R.drawable.bg_grey_radius22_shape);
        } else if (timeStatus == 0) {
            actionButton.setText(R.string.course_no_start);
            actionButton.setTextColor(getResources().getColor(R.color.bg_grey_more));
            actionButton.setBackgroundResource(R.drawable.bg_grey_radius22_shape);
        } else {
            final boolean timeOut = CourseOpenHelper.isLessonOver(lesson);
            if (timeOut) {
                actionButton.setText(R.string.course_timeout);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.bg_blue_radius22_shape);
            } else {
                actionButton.setText(R.string.course_sign_up);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.bg_green_gradient_radius22_shape);
            }
        }
    }

    private void openPreviewList() {
        // A previewed flag of 0 means there is nothing to list, so only a toast is shown and no
        // request is sent.
        if (lessonDetails.getPreviewed() == 0) {
            showToast(getString(R.string.toast_no_preview));
            return;
        }
        showLoading();
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        List<Long> lessonIds = new ArrayList<>();
        // If lessonId is not numeric, the parse error is printed and the request still goes out
        // with an empty lessonIds list.
        try {
            long lessonid = Long.parseLong(lessonId);
            lessonIds.add(lessonid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("lessonIds", lessonIds);
        ServiceFactory.getValsaVelService().getPreviewList(params).enqueue(new ValsaVelCallBack<PreviewListBean>() {
            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                handleError(error);
            }

            @Override
            protected void onSuccess(PreviewListBean data) {
                hideLoading();
                if (data != null) {
                    // Only the first preview entry is used, because exactly one lesson id was
                    // sent. If the entry has no resources, the loading indicator closes and
                    // nothing opens.
                    List<PreviewBean> list = data.getPreviewBeans();
                    if (list.size() > 0) {
                        PreviewBean previewBean = list.get(0);
                        ArrayList<PreviewResBean> resList = previewBean.getResourceList();
                        if (resList != null && resList.size() > 0) {
                            Intent intent = new Intent(context, PreviewResListActivity.class);
                            intent.putExtra("list", resList);
                            intent.putExtra("course_id", previewBean.getLessonId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike openPreviewList, this request builds its parameters from a fresh map rather than from
     * CommonParamsFactory. It sends only the lesson id and the current user as studentId.
     */
    private void loadLessonDetails() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("studentId", UserSession.getInstance().getUserId());
        ServiceFactory.getValsaVelService().getStudentLessonDetail(params).enqueue(new ValsaVelCallBack<LessonDetailsBean>() {
            @Override
            public void onError(ErrorCode error) {
                // On error the refresh is stopped and the earlier lessonDetails and rows stay as
                // they were.
                refreshLayout.stopRefresh();
                handleError(error);
            }

            @Override
            public void onSuccess(LessonDetailsBean data) {
                lessonDetails = data;
                // timeStatus must be updated before setupFlowItems and bindLessonData, because
                // both choose icons, texts and visibility from it.
                timeStatus = lessonDetails.getTimeStatus();
                setupFlowItems();
                bindLessonData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == previewItem) {
            if (lessonDetails == null) {
                return;
            }
            openPreviewList();
        } else if (view == lessonItem || view == actionButton) {
            // Tapping the join row or the action button hands the intent's lesson to
            // CourseOpenHelper. The listener shows loading when the helper is ready and hides it
            // on error, with a toast, or when it finishes.
            CourseOpenHelper.newInstance().open(context, lesson, new CourseOpenHelper.OpenListener() {
                @Override
                public void onReady() {
                    showLoading();
                }

                @Override
                public void onError(String msg) {
                    hideLoading();
                    showToast(msg);
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }
            });
        } else if (view == homeworkItem) {
            if (lessonDetails == null) {
                return;
            }
            // Homework opens only when it is finished or marked, published, and timeStatus is 3. A
            // finish status of 3 goes to the result screen, and statuses 1 and 2 go to the task
            // details, both keyed by "task_id".
            if (lessonDetails.getFinishHomework() == 0 || lessonDetails.getWorkPublishStatus() == 0 || timeStatus != 3) {
                showToast(getString(R.string.toast_no_commit));
            } else {
                Intent intent = null;
                if (lessonDetails.getFinishHomework() == 3) {
                    intent = new Intent(context, TaskResultActivity.class);
                } else {
                    intent = new Intent(context, TaskDetailsActivity.class);
                }
                intent.putExtra("task_id", lessonDetails.getWorkId());
                startActivity(intent);
            }
        } else if (view == examItem) {
            if (lessonDetails == null) {
                return;
            }
            Intent intent;
            // An exam status of 1 opens the result screen; any other status opens the brief. Both
            // receive the exam id as "id".
            if (lessonDetails.getExamStatus() == 1) {
                intent = new Intent(context, ExamResultActivity.class);
            } else {
                intent = new Intent(context, ExamBriefActivity.class);
            }
            intent.putExtra("id", lessonDetails.getExamId());
            startActivity(intent);
        } else if (view == reportItem) {
            // The marker record is saved before the report opens, so the corner mark is already
            // cleared when the user comes back. If building the JSON fails, only the marker is
            // skipped and the report screen still opens.
            try {
                DbJsonManager dbJsonManager = DbFactory.getReportManager();
                DbJsonEntity jsonEntity = new DbJsonEntity();
                jsonEntity.setKeyId(lessonId);
                jsonEntity.setUserId(UserSession.getInstance().getUserId() + "");
                JSONObject object = new JSONObject();
                object.put("isClicked", true);
                jsonEntity.setJsonContent(object.toString());
                dbJsonManager.save(jsonEntity);
                updateReportItem();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, LearnReportActivity.class);
            intent.putExtra("id", lessonId);
            startActivity(intent);
        } else if (view == favoriteItem) {
            // The favorite is added through FavoriteHelper with the intent's lesson. The local
            // marker written below only controls the row's corner mark, and writing it again on a
            // later tap repeats the same user and lesson key.
            new FavoriteHelper(context).addFavorite(lesson);
            try {
                DbJsonManager dbJsonManager = DbFactory.getFavoriteManager();
                DbJsonEntity jsonEntity = new DbJsonEntity();
                jsonEntity.setKeyId(lessonId);
                jsonEntity.setUserId(UserSession.getInstance().getUserId() + "");
                JSONObject object = new JSONObject();
                object.put("isClicked", true);
                jsonEntity.setJsonContent(object.toString());
                dbJsonManager.save(jsonEntity);
                updateFavoriteItem();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        StatusBarHelper.setLightMode(this, false);
        // These extras must be read before initViews, because initViews starts the first load,
        // which sends lessonId.
        lessonId = getIntent().getStringExtra("id");
        lesson = (LessionBean) getIntent().getSerializableExtra("bean");
        initViews();
    }

    @Override
    public void onEventMainThread(Object event) {
        // Finishing a preview, task or exam changes the statuses the rows show, so any of these
        // events reloads the details.
        if (event instanceof PreviewSuccess || event instanceof TaskfinishSuccess || event instanceof ExamFinishSuccess) {
            refreshLayout.autoRefresh();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle goes to saveIntentParams from the base activity, which is meant to keep the
        // launch extras that onCreate reads.
        saveIntentParams(outState);
    }
}
