/*
 * Shows a lesson-comment dialog with two modes. If the lesson has no comment yet, the user gives a
 * star rating and can record a voice note, and the comment is submitted. If the lesson already has
 * a comment, the saved comment is shown read-only. bindLesson stores the lesson and picks the mode
 * before showing the dialog. Submitting first uploads the recorded local file through
 * FileUploader, then sends a CourseCommentBean, and on success posts LessonCommentedEvent on
 * EventBus. Every recorder, player and star change calls updateSubmitState to enable or disable
 * the submit button.
 */
package cn.com.valsavel.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.misc.LessonCommentedEvent;
import cn.com.valsavel.module.main.bean.CourseCommentBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.ui.record.SimpleAudioRecordView;
import cn.com.valsavel.module.task.FileUploader;
import cn.com.valsavel.module.task.bean.AudioInfo;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.module.task.ui.AudioPlayView;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.dialog.BaseDialog;
import com.pelnevo.common.ui.dialog.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentDialog extends BaseDialog {

    private ImageView avatarView;

    private TextView nameText;
    private TextView teacherText;
    private StarView ratingBar;
    private SimpleAudioRecordView recordView;
    private AudioPlayView playView;
    private ViewGroup commentContainer;
    private TextView submitButton, cancelButton;

    public CourseCommentDialog(Context context) {
        super(context);
        initWindow(context);
    }

    private void initWindow(Context context) {
        setLayoutRes(R.layout.layout_course_comment);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setWidthRatio(0.8);
    }

    /**
     * True means editable mode, where the user rates and records; false means read-only display of
     * the stored comment.
     */
    private boolean needComment;
    private LessionBean lesson;
    /**
     * Set only after the create request succeeds.
     */
    private boolean submitted;

    /**
     * The lesson must be non-null. On the first call the views are not bound yet, so refreshViews
     * returns early and initViews runs it again after onCreate.
     */
    public void bindLesson(LessionBean lesson) {
        this.lesson = lesson;
        this.needComment = !lesson.isHas_comment();
        refreshViews();
        show();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Replaces the recorder with the player so the finished recording can be replayed or deleted
     * before submitting.
     */
    private void playRecording(String filePath) {
        playView.setVisibility(View.VISIBLE);
        playView.setPlayFile(filePath);

        recordView.hide();
    }

    /**
     * urls holds the upload results and may be empty. Only the first URL is used. The score is the
     * rounded star value, so 3.5 stars gives 4. The lesson id must be a decimal string, or
     * Long.parseLong throws.
     */
    private void submitComment(List<FileUrlBean> urls) {
        CourseCommentBean courseComment = new CourseCommentBean();
        if (urls.size() > 0) {
            // 多条语音，默认第一条作为评论
            courseComment.setCommentAudioUrl(urls.get(0).getCloudUrl());
        }
        courseComment.setCommentScore((int)Math.round(ratingBar.getSelectNum()));
        courseComment.setLessonId(Long.parseLong(this.lesson.getId()));
        courseComment.setTeacherId(this.lesson.getTeacher_id());
        courseComment.setTeacherName(this.lesson.getTeacher_name());
        courseComment.setUserId(UserSession.getInstance().getUserId());
        courseComment.setCreateMan(UserSession.getDisplayName());

        // With no audio and no stars there is nothing to send, so the loading indicator from
        // uploadThenSubmit is closed and no request is made.
        if (StringUtils.isEmpty(courseComment.getCommentAudioUrl()) && courseComment.getCommentScore() <= 0) {

            dismissLoading();
            ToastUtils.showToast(context.getString(R.string.course_comment_empty));
            return;
        }

        ServiceFactory.getValsaVelService().courseCommentCreate(courseComment).enqueue(new ValsaVelCallBack<Object>() {

            @Override
            protected void onError(ErrorCode code) {
                dismissLoading();
                BaseActivity.handleErrorWithContext(context, code);
            }

            @Override
            protected void onSuccess(Object data) {
                // Both callbacks close the loading indicator opened in uploadThenSubmit.
                dismissLoading();
                EventBus.getDefault().post(new LessonCommentedEvent());
                submitted = true;
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after super.onCreate has inflated the layout set in initWindow.
        initViews();
    }

    private void onSubmitClick(View view) {
        uploadThenSubmit();
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_lesson_name);
        teacherText = findViewById(R.id.tv_teacher_name);
        ratingBar = findViewById(R.id.star_view);
        recordView = findViewById(R.id.record_view);
        playView = findViewById(R.id.audio_play_view);
        commentContainer = findViewById(R.id.layout_comment);
        submitButton = findViewById(R.id.tv_submit);
        cancelButton = findViewById(R.id.tv_cancel);

        // Starting, finishing or resetting a recording can change whether submitting is allowed,
        // so each event re-evaluates the button.
        recordView.setOnEventListener(new SimpleAudioRecordView.RecordEventListener() {

            @Override
            public void onReset() {
                updateSubmitState();
            }

            @Override
            public void onRecordFinished(String filePath) {
                playRecording(filePath);

                updateSubmitState();
            }

            @Override
            public void onRecordStarted() {
                updateSubmitState();
            }
        });

        playView.setOnEventListener(new AudioPlayView.AudioEventListener() {

            @Override
            public void onAudioDeleted(AudioInfo audio) {
                // Deleting the recording brings back the recorder so the user can record again.
                resetRecorder();
                updateSubmitState();
            }
        });

        ratingBar.setOnSelectListener(new StarView.OnSelectListener() {

            @Override
            public void onSelect(double selectedNum) {
                updateSubmitState();
            }
        });
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        // Fills the views when bindLesson ran before onCreate.
        refreshViews();

    }

    private void refreshViews() {

        // A null avatarView means onCreate has not run yet.
        if (avatarView == null || lesson == null) {
            // 尚未初始化
            return;
        }
        ImageLoader.loadWithPlaceholder(context, lesson.getAvatar(), R.drawable.default_avatar, avatarView);
        teacherText.setText(StringUtils.isEmpty(lesson.getTeacher_name())
            ? context.getString(R.string.course_comment_default_teacher) : lesson.getTeacher_name());
        nameText.setText(lesson.getName());

        recordView.setUnStartTips(context.getString(R.string.course_comment_record_tips));

        // Editable mode locks the dialog, so it closes only through cancel or a successful submit.
        // Read-only mode can be closed with back or an outside touch.
        if (needComment) {
            ratingBar.setClickable(true);
            commentContainer.setVisibility(View.VISIBLE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            resetRecorder();
            updateSubmitState();
            playView.setDeleteEnable(true);
        } else {
            ratingBar.setClickable(false);
            commentContainer.setVisibility(View.GONE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            recordView.hide();
            playView.setVisibility(View.GONE);
            playView.setDeleteEnable(false);
            loadComment();
        }
    }

    private void resetRecorder() {
        recordView.show();
        playView.setVisibility(View.GONE);

    }

    /**
     * The button is disabled when there is neither a recording nor a rating, or while a visible
     * recorder is recording. For example, 0 stars and no recording gives disabled, and 2 stars
     * gives enabled unless a recording is in progress.
     */
    private void updateSubmitState() {
        if ((playView.isEmpty() && ratingBar.getSelectNum() <= 0.0d) || (recordView.isRecording() && recordView
            .isViewVisible())) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(context.getResources().getColor(R.color.button_text_disabled));
            submitButton.setBackgroundResource(R.drawable.bg_button_disabled);
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(context.getResources().getColor(R.color.button_text_enabled));
            submitButton.setBackgroundResource(R.drawable.bg_button_enabled);
        }
    }

    /**
     * Only a player item whose type is 1 is queued for upload. Any other type leaves the list
     * empty, and the comment is sent without new audio.
     */
    private void uploadThenSubmit() {
        showLoading();
        List<String> files = new ArrayList<>();
        if (!playView.isEmpty()) {
            AudioInfo info = playView.getPlayInfo();
            if (info.getType() == 1) {
                files.add(info.getAudio());
            }
        }
        FileUploader fileUploader = new FileUploader();
        fileUploader.setListener(new FileUploader.UploadListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.showToast(error);
            }

            @Override
            public void onUploaded(List<FileUrlBean> urls) {
                submitComment(urls);
            }
        });
        // With no file to upload, the upload step is skipped and the comment is submitted with an
        // empty URL list.
        if (files.size() > 0) {
            fileUploader.upload(files);
        } else {
            submitComment(new ArrayList<>());
        }
    }

    /**
     * Read-only mode loads the saved comment by lesson id and current user id. The untyped
     * callback's data is cast to CourseCommentBean.
     */
    private void loadComment() {
        ServiceFactory.getValsaVelService().courseCommentDetail(Long.parseLong(lesson.getId()),
            UserSession.getInstance().getUserId()).enqueue(new ValsaVelCallBack() {

                @Override
                protected void onError(ErrorCode code) {
                    dismissLoading();
                    BaseActivity.handleErrorWithContext(context, code);
                }

                @Override
                protected void onSuccess(Object data) {
                    bindComment((CourseCommentBean)data);
                }

                // The player is shown only when a saved audio URL exists. The stars always show
                // the saved score.
                protected void bindComment(CourseCommentBean data) {
                    dismissLoading();
                    if (!StringUtils.isEmpty(data.getCommentAudioUrl())) {
                        playView.setPlayUrl(data.getCommentAudioUrl());
                        playView.setVisibility(View.VISIBLE);
                    } else {
                        playView.setVisibility(View.GONE);
                    }
                    ratingBar.setSelectNum(data.getCommentScore());
                }
            });
    }

    /**
     * Pausing first stops playback from continuing after the dialog closes.
     */
    @Override
    public void dismiss() {
        playView.pause();
        super.dismiss();
    }

}
