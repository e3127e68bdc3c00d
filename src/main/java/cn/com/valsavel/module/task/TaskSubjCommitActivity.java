/*
 * Lets a student write and submit an answer to one task question, made of text, photos in a grid,
 * and recorded audio or other attachments in a list. onCreate reads the question and the mode from
 * the intent; create mode restores a local draft, while edit mode fills the form from the saved
 * answer. Submitting checks the text length, then uploads local audio and photos through
 * FileUploader and swaps in the returned URLs. It then sends a create or update request, and on
 * success posts the updated question on EventBus, clears the draft and closes. Closing an
 * unfinished new answer offers to save or discard it as a draft.
 */
package cn.com.valsavel.module.task;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.module.task.adapter.ResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerCommitBean;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskDraftBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.c.QuestionOverallHolder;
import cn.com.valsavel.module.task.ui.AudioRecordView;
import cn.com.valsavel.module.task.ui.photopicker.TaskPhotoAudioGridView;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.util.FileUtils;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.dialog.BaseDialog;
import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;

/**
 * 作业客观题提交答案页面
 */
public class TaskSubjCommitActivity extends BaseActivity implements View.OnClickListener {

    private View closeView;
    private TaskPhotoAudioGridView photoGrid;
    private AudioRecordView audioRecordView;
    private ViewGroup inputContainer;
    private EditText contentEdit;
    private View submitView;
    private RecyclerView resRecyclerView;
    /**
     * Read from the "question" intent extra; supplies the question, the saved answer and the task
     * id used when submitting.
     */
    private QuestionOverallBean questionOverall;
    /**
     * Holds non-image attachments only, since images live in the photo grid. initResList replaces
     * it with the list the adapter shares, so afterwards it must be changed in place for the
     * adapter to see changes.
     */
    private List<TaskResBean> resList = new ArrayList<>();
    /**
     * Written by setRecording, but isRecording decides from the record view's visibility instead.
     */
    private boolean recording;
    private QuestionBean question;
    private Context context;
    private ResAdapter resAdapter;
    private TaskResOpener resOpener;
    /**
     * 模式：0创建答案，1修改答案
     */
    private int mode = 0;
    /**
     * Created on the first close of a non-empty new answer and reused after that.
     */
    private ExitDialog exitDialog;
    /**
     * 图片，语音，附件最多上传个数
     */
    private int maxCount = 9;

    /**
     * 从ImageInfo创建TaskResBean
     *
     * @param info ImageInfo
     * @return TaskResBean
     */
    private TaskResBean buildResBean(ImageInfo info) {
        // A null info yields null, which saveDraft would then add to the draft list.
        if (info == null) {
            return null;
        }
        TaskResBean res = new TaskResBean();
        //图片类型：1本地文件，0网络地址
        res.setUriType(info.getImageType() ==
                1 ? UriType.URI_FILE : UriType.URI_URL);
        res.setFileType(FileType.IMAGE);
        res.setResName(info.getImageName());
        res.setResPath(info.getImagePath());
        return res;
    }

    /**
     * 建附件删除的确认对话框
     *
     * @param res TaskResBean
     */
    private void confirmRemoveRes(final TaskResBean res) {
        showDialog(getResources().getString(R.string.dialog_title), getString(R.string.confirm_remove_attachment)
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed by object; because the adapter shares resList, a notify call is enough
                // to update the list on screen.
                resList.remove(res);
                resAdapter.notifyDataSetChanged();
                refreshState();
            }
        });
    }

    /**
     * 添加语音附件
     *
     * @param filePath 文件路径
     */
    private void addAudioRes(String filePath) {
        TaskResBean res = new TaskResBean();
        res.setFileType(FileType.AUDIO);
        res.setUriType(UriType.URI_FILE);
        // The name is the localized prefix followed by a month-day hour:minute timestamp and
        // ".mp3".
        res.setResName(getString(R.string.audio_name_prefix)
                + TimeUtils.formatLocal(TimeUtils.currentTimeMillis(), "MM-dd HH:mm") + ".mp3");
        res.setResPath(filePath);
        // Inserted at index 0, so the newest recording is listed first.
        resList.add(0, res);
        resAdapter.notifyDataSetChanged();
        refreshState();
    }

    /**
     * Splits saved resources. Images become grid entries (type 1 for local files, 0 for URLs) and
     * everything else goes to resList. A null list leaves the current form untouched.
     */
    private void showResources(List<TaskResBean> resources) {
        if (resources == null) {
            return;
        }
        resList.clear();
        if (resources != null) {
            ArrayList<ImageInfo> images = new ArrayList<>();
            for (TaskResBean tr : resources) {
                if (tr.getFileType() == FileType.IMAGE) {
                    ImageInfo info;
                    if (tr.getUriType() == UriType.URI_FILE) {
                        info = new ImageInfo(1, tr.getResPath());
                    } else {
                        info = new ImageInfo(0, tr.getResPath());
                    }
                    info.setImageName(tr.getResName());
                    images.add(info);
                } else {
                    resList.add(tr);
                }
            }
            photoGrid.setPhotos(images);
        }
        resAdapter.notifyDataSetChanged();
        refreshState();
    }

    /**
     * 创建图片资源对象
     *
     * @param name 名称
     * @param path URL地址
     * @return TaskResBean
     */
    private TaskResBean newImageRes(String name, String path) {
        TaskResBean res = new TaskResBean();
        res.setUriType(UriType.URI_URL);
        res.setFileType(FileType.IMAGE);
        res.setResName(name);
        res.setResPath(path);
        return res;
    }

    /**
     * 删除语音的确认对话框
     *
     * @param path 语音文件路径
     */
    private void confirmDeleteAudio(final String path) {
        // The confirm button deletes the recording file and closes the record view; cancel or a
        // tap outside only dismisses the dialog.
        BaseDialog dialog = new BaseDialog.Builder(context)
                .setLayoutRes(R.layout.dialog_delete_audio)
                .setWidthRatio(0.8)
                .setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(final Dialog dialog) {
                        View cancel = dialog.findViewById(R.id.btn_cancel);
                        View confirm = dialog.findViewById(R.id.btn_confirm);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //删除文件
                                FileUtils.deleteFile(path);
                                setRecording(false);
                            }
                        });
                    }
                }).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 提交答案
     */
    private void commitAnswer(List<TaskResBean> uploaded) {
        String content = contentEdit.getText().toString().trim();
        AnswerCommitBean commitBean = new AnswerCommitBean();
        ArrayList<TaskResBean> files = new ArrayList<>();
        //添加图片，URL资源
        List<ImageInfo> images = photoGrid.getPhotoInfos();
        // Remote photos (type 0) are sent unchanged. Local photos reach this method in uploaded,
        // already carrying their new URLs.
        for (ImageInfo info : images) {
            if (info.getImageType() == 0) {
                files.add(newImageRes(info.getImageName(), info.getImagePath()));
            }
        }
        //添加上传元素
        files.addAll(uploaded);
        //添加URL资源
        for (TaskResBean res : resList) {
            // Only URL-type attachments are added here, since local audio is represented by its
            // uploaded copy. The final order is remote photos, uploaded files, then remote
            // attachments.
            if (res.getUriType() == UriType.URI_URL) {
                files.add(res);
            }
        }
        commitBean.setUserId("" + UserSession.getInstance().getUserId());
        commitBean.setUsername(UserSession.getDisplayName());
        commitBean.setContent(content);
        commitBean.setAttachFileList(files);
        commitBean.setQuestionId(question.getId());
        // The answer paper id is static state shared across questions; the response to each commit
        // updates it.
        commitBean.setUserWorkId(QuestionOverallBean.getAnswerPaperId());
        commitBean.setWorkId(questionOverall.getTaskId());
        commitBean.setQuestionType(question.getType());
        Call<AiRsplModel<AnswerBean>> call;
        // Mode 0 creates a new answer. Otherwise the request is an update that carries the saved
        // answer's id when one exists.
        if (mode == 0) {
            call = ServiceFactory.getValsaVelService().commitTaskQnAnswer(commitBean);
        } else {
            //小题答案ID
            AnswerBean answer = questionOverall.getAnswerBean();
            if (answer != null) {
                commitBean.setId(answer.getId());
            }
            call = ServiceFactory.getValsaVelService().updateTaskQnAnswer(commitBean);
        }
        call.enqueue(new ValsaVelCallBack() {
            protected void onAnswerCommitted(AnswerBean data) {
                // Stores the user work id from the response, so later commits in the same paper
                // reuse it.
                QuestionOverallBean.setAnswerPaperId(data.getUserWorkId());
                questionOverall.setAnswerBean(data);
                // Posting the holder lets other screens see the new answer. The draft is removed
                // only after a successful commit, so a failed submit keeps it.
                EventBus.getDefault().post(new QuestionOverallHolder(questionOverall));
                hideLoading();
                removeDraft();
                finish();
            }

            @Override
            protected void onError(ErrorCode error) {
                // On error the loading view is hidden and the page stays open with the user's
                // input intact.
                hideLoading();
                handleError(error);
            }

            @Override
            protected void onSuccess(Object data) {
                onAnswerCommitted((AnswerBean) data);
            }
        });
    }

    /**
     * Switches between recording and text input. Entering recording toggles the keyboard and shows
     * the record view; leaving resets the record view. Both paths end in refreshState, which hides
     * the submit button while the record view is visible.
     */
    private void setRecording(boolean bRec) {
        recording = bRec;
        if (bRec) {
            AppUtils.toggleKeyboard(contentEdit, context);
            audioRecordView.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
        } else {
            audioRecordView.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            audioRecordView.reset();
        }
        refreshState();
    }

    private void initViews() {
        closeView = findViewById(R.id.btn_close);
        photoGrid = (TaskPhotoAudioGridView) findViewById(R.id.photo_grid);
        audioRecordView = (AudioRecordView) findViewById(R.id.audio_record_view);
        inputContainer = (ViewGroup) findViewById(R.id.input_container);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitView = findViewById(R.id.btn_submit);
        resRecyclerView = (RecyclerView) findViewById(R.id.rv_res);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        photoGrid.setMaxCount(maxCount);
        // Must run before loadDraft or fillFromAnswer, because showResources writes into the list
        // the adapter holds.
        initResList();
        //事件监听
        audioRecordView.setOnEventListener(new AudioRecordView.OnEventListener() {
            @Override
            public void onSubmit(String path) {
                // The finished recording becomes an attachment and the form returns to text input.
                addAudioRes(path);
                setRecording(false);
            }

            @Override
            public void onDelete(String path) {
                confirmDeleteAudio(path);
            }
        });
        photoGrid.setOnEventListener(new TaskPhotoAudioGridView.EventListener() {
            @Override
            public void onAddPhoto() {
                // The grid's add action goes through the record-audio permission request, and
                // granting it opens the record view.
                startRecording();
            }

            @Override
            public void onPhotoCountChanged(int count) {
                refreshState();
            }

            @Override
            public String getPhotoLimitTips() {
                return getString(R.string.photo_count_hint, maxCount);
            }
        });
        // Create mode restores a draft; edit mode fills the form from the saved answer.
        if (mode == 0) {
            loadDraft();
        } else {
            fillFromAnswer();
        }
        // Runs last, so the record view is hidden and the photo limit accounts for any attachments
        // just restored.
        setRecording(false);
    }

    /**
     * 初始化资源列表
     */
    private void initResList() {
        // A new list is assigned to the field before the adapter is built, so both refer to the
        // same instance.
        resList = new ArrayList<>();
        resAdapter = new ResAdapter(context, resList);
        resAdapter.setEditMode(true);
        resRecyclerView.setAdapter(resAdapter);
        // Vertical scrolling is turned off for this list.
        LinearLayoutManager manager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        resRecyclerView.setLayoutManager(manager);
        resRecyclerView.addItemDecoration(new SpacingDecoration(DimenUtils.dpToPx(12.0F), 0, 0));
        resAdapter.setOnItemClickListener(new ResAdapter.ResClickListener() {
            @Override
            public void onPositionSelected(int position) {
                // onPositionSelected asks for confirmation before removing the attachment at that
                // position.
                confirmRemoveRes(resList.get(position));
            }

            @Override
            public void onItemClick(View view, int position) {
                // Created on the first tap and reused for later taps.
                if (resOpener == null) {
                    resOpener = new TaskResOpener();
                }
                resOpener.openRes(context, resList.get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    /**
     * 从已保存的答案里面填充数据
     */
    private void fillFromAnswer() {
        // Acts only when the bean reports an answer, and sets the text only when the saved content
        // is non-empty.
        if (questionOverall.isHaveAnswer()) {
            AnswerBean answer = questionOverall.getAnswerBean();
            if (!TextUtils.isEmpty(answer.getContent())) {
                contentEdit.setText(answer.getContent());
            }
            showResources(answer.getAttachFileList());
        }
    }

    private void refreshState() {
        //更新图片可选个数
        photoGrid.setMaxCount(maxCount - resList.size());
        if (isRecording()) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发起录制权限申请
     */
    private void startRecording() {
        try {
            // The permission is requested only when the context is an Activity, which onCreate
            // sets to this page.
            if (context instanceof Activity) {
                new RxPermissions((Activity) context)
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                // When permission is granted the record view opens; when it is
                                // denied a toast is shown and nothing else changes.
                                if (result) {
                                    setRecording(true);
                                } else {
                                    ToastUtils.showToast(getString(R.string.record_permission_denied));
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前是否正在录制语音文件
     */
    private boolean isRecording() {
        // The record view's visibility is what counts as recording, not the recording field.
        return audioRecordView.getVisibility() == View.VISIBLE;
    }

    /**
     * 答案是否为空
     */
    private boolean isEmptyAnswer() {
        // The answer counts as empty only when the trimmed text, the attachment list and the photo
        // grid are all empty.
        return TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && resList.isEmpty()
                && photoGrid.isEmpty();
    }

    /**
     * 加载本地草稿
     */
    private void loadDraft() {
        try {
            // The draft is looked up by question id. Its stored user id and question id must both
            // match the current ones, or the draft is ignored. A JSON parse error is logged and
            // the form stays empty.
            String questionId = "" + question.getId();
            TaskDraftBean draft = TaskDraftBean.readTaskDraft(questionId);
            if (draft == null) {
                return;
            }
            String userId = "" + draft.getUserId();
            questionId = draft.getQuestionId();
            //匹配用户和问题ID
            if (!("" + UserSession.getInstance().getUserId()).equals(userId)
                    || !(question.getId() + "").equals(questionId)) {
                return;
            }
            if (!TextUtils.isEmpty(draft.getContent())) {
                contentEdit.setText(draft.getContent());
            }
            showResources(draft.getResList());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存答案到草稿
     */
    private void saveDraft() {
        try {
            // Any existing draft for the question is removed before the new one is written.
            removeDraft();
            TaskDraftBean draft = new TaskDraftBean();
            draft.setQuestionId("" + question.getId());
            draft.setUserId("" + UserSession.getInstance().getUserId());
            List<TaskResBean> tcs = new ArrayList<>();
            tcs.addAll(resList);
            List<ImageInfo> photos = photoGrid.getPhotoInfos();
            for (ImageInfo image : photos) {
                // Photos are stored as image resources keeping their local or URL type, so
                // showResources can put them back in the grid.
                tcs.add(buildResBean(image));
            }
            draft.setResList(tcs);
            draft.setContent(contentEdit.getText().toString().trim());
            TaskDraftBean.saveDraft(draft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除草稿
     */
    private void removeDraft() {
        // Does nothing when no question was read.
        if (question == null) {
            return;
        }
        TaskDraftBean.removeDraft("" + question.getId());
    }

    /**
     * 上传图片，语音文件，并提交
     */
    private void uploadAndCommit() {
        // The loading view shown here is hidden by the upload error path or by the commit
        // callback.
        showLoading();
        //需要上传的本地文件
        final List<TaskResBean> files = new ArrayList<>();
        // Only local audio attachments and local photos (type 1) are uploaded, in that order; the
        // n-th returned URL is assigned to the n-th file.
        for (TaskResBean res : resList) {
            if (res.getFileType() == FileType.AUDIO
                    && res.getUriType() == UriType.URI_FILE) {
                files.add(res);
            }
        }
        List<ImageInfo> images = photoGrid.getPhotoInfos();
        for (ImageInfo image : images) {
            if (image.getImageType() == 1) {
                files.add(buildResBean(image));
            }
        }
        //上传文件
        FileUploader uploader = new FileUploader();
        uploader.setListener(new FileUploader.UploadListener() {
            @Override
            public void onUploaded(List<FileUrlBean> fileUrlBeans) {
                try {
                    int length = files.size();
                    // For example, with 3 files and 2 returned URLs, only the first two files are
                    // committed.
                    length = Math.min(length, fileUrlBeans.size());
                    List<TaskResBean> results = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Cloned so the originals in resList and the grid keep their local paths.
                        // If cloning throws, the error is logged and the loading view stays shown.
                        TaskResBean res = (TaskResBean) files.get(i).clone();
                        res.setResPath(fileUrlBeans.get(i).getCloudUrl());
                        res.setUriType(UriType.URI_URL);
                        results.add(res);
                    }
                    commitAnswer(results);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            // FileUploader.upload calls onCancel before each batch, so this empty body keeps that
            // call without effect.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.showToast(error);
            }
        });
        // With nothing local to upload, the answer is committed at once with an empty uploaded
        // list.
        if (files.size() > 0) {
            List<String> filePaths = new ArrayList<>();
            for (TaskResBean res : files) {
                filePaths.add(res.getResPath());
            }
            uploader.upload(filePaths);
        } else {
            commitAnswer(new ArrayList<TaskResBean>());
        }
    }

    /**
     * 提交答案
     */
    public void submit() {
        // Checks run in this order. With no photos or attachments, text of 10 characters is
        // rejected and 11 is accepted. With any attachment, short text is allowed, but text over
        // 1000 characters is always rejected.
        if (isEmptyAnswer()) {
            //空答案
            ToastUtils.showToast(getString(R.string.answer_empty));
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (photoGrid.isEmpty() && resList.isEmpty() && content.length() <= 10) {
            //无附件时答案过短
            showToast(getString(R.string.answer_too_short));
            return;
        }
        if (content.length() > 1000) {
            //答案不能超过1000字
            showToast(getString(R.string.answer_too_long));
            return;
        }
        uploadAndCommit();
    }

    @Override
    public void onClick(View view) {
        if (view == submitView) {
            submit();
        } else if (view == closeView) {
            // While recording, close asks whether to stop recording; the second button does
            // nothing.
            if (isRecording()) {
                DialogUtils.showTwoButtonDialog(this, getString(R.string.confirm_stop_recording), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRecording(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // Only create mode with some content prompts to save; in edit mode, or with an
                // empty answer, the page closes without a draft.
                if (mode == 0 && !isEmptyAnswer()) {
                    if (exitDialog == null) {
                        exitDialog = new ExitDialog(context);
                    }
                    exitDialog.show();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_subj_commit);
        questionOverall = (QuestionOverallBean) getIntent().getSerializableExtra("question");
        // The "type" extra defaults to 0, which is create mode.
        mode = getIntent().getIntExtra("type", 0);
        // Without a question the method returns before initViews, so the view fields stay null.
        if (questionOverall == null) {
            return;
        }
        question = questionOverall.getQuestionBean();
        context = this;
        initViews();
        setPageName("作业客观题-提交答案");
    }

    /**
     * 答案退出框
     */
    private class ExitDialog extends BaseDialog {
        private TextView saveText;
        private TextView discardText;
        private View cancelView;

        /**
         * Shown at 95% of the width, and onCreate places it at the bottom of the window.
         */
        public ExitDialog(Context context) {
            super(context);
            setLayoutRes(R.layout.dialog_answer_exit);
            setCancelable(true);
            setWidthRatio(0.95);
        }

        private void onCancelClick(View v) {
            dismiss();
        }

        private void onDiscardClick(View v) {
            // Discard removes any saved draft before closing the page.
            removeDraft();
            dismiss();
            finish();
        }

        private void onSaveClick(View v) {
            // Save writes the current text, attachments and photos as a draft, then closes the
            // page.
            saveDraft();
            dismiss();
            finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            saveText = (TextView) findViewById(R.id.tv_save);
            discardText = (TextView) findViewById(R.id.tv_discard);
            cancelView = findViewById(R.id.btn_cancel);
            saveText.setOnClickListener(this::onSaveClick);
            discardText.setOnClickListener(this::onDiscardClick);
            cancelView.setOnClickListener(this::onCancelClick);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
