/*
 * Shows a subjective question from a QuestionOverallBean: position counters, description, images
 * and attachments, plus the student's answer and the teacher's mark when they exist. The answer
 * itself is written elsewhere. The answer button and the answer view's edit control both open
 * TaskSubjCommitActivity with the overall bean as the question extra. bindData is public and reads
 * everything from the overall bean, so the host can call it again after the bean changes. It ends
 * with three updates that show or hide the submit row, the answer view and the mark block
 * according to the bean's flags.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.task.TaskSubjCommitActivity;
import cn.com.valsavel.module.task.adapter.ResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.bean.TeacherMarkBean;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.ui.photoView.PhotoViewDyncGridView;
import cn.com.valsavel.util.ImageUrlUtils;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectiveQuestionView extends BaseQuestionView {
    private TextView indexText;
    private TextView totalText;
    private TextView typeText;
    private LinearLayout descLayout;
    private TextView descText;
    private PhotoViewDyncGridView imageGrid;
    private AnswerView answerView;
    private LinearLayout teacherMarkContainer;
    private TeacherMarkView teacherMarkView;
    private QuestionBean question;
    private AnswerBean answerBean;
    private TeacherMarkBean teacherMark;
    private ViewGroup submitContainer;
    protected Context context4;
    private QuestionOverallBean overall;
    private View answerButton;
    private RecyclerView attachList;
    private ResAdapter attachAdapter;
    /**
     * The adapter shares this list, so it is refilled in place and not reassigned after setup.
     */
    private List<TaskResBean> attachFiles = new ArrayList<>();

    public SubjectiveQuestionView(Context context, QuestionOverallBean overall) {
        super(context);
        context4 = context;
        this.overall = overall;
        init(context);
    }

    /**
     * Returns the same subjective label whatever type is passed.
     */
    private String getSubjectLabel(int type) {
        return context4.getString(R.string.cx_subjective);
    }

    private void init(Context context) {
        this.context4 = context;
        LayoutInflater.from(context).inflate(R.layout.c_question_subj_layout, this);
        indexText = findViewById(R.id.tv_index);
        totalText = findViewById(R.id.tv_total);
        typeText = findViewById(R.id.type_text);
        descLayout = findViewById(R.id.desc_layout);
        descText = findViewById(R.id.subj_description_text);
        imageGrid = findViewById(R.id.grid_photo_view);
        answerView = findViewById(R.id.stu_answer);
        teacherMarkContainer = findViewById(R.id.teacher_mark_container);
        teacherMarkView = findViewById(R.id.teacher_mark_view);
        submitContainer = findViewById(R.id.subj_submit_container);
        answerButton = findViewById(R.id.answer_button);
        attachList = findViewById(R.id.attach_list);

        // type 0 为提交答案，1 为修改答案
        answerButton.setOnClickListener(v -> {
            // Both launches pass the same overall bean; only the type extra differs between them.
            Intent intent = new Intent(context4, TaskSubjCommitActivity.class);
            intent.putExtra("question", overall);
            intent.putExtra("type", 0);
            context4.startActivity(intent);
        });
        // This control sits inside the answer view, and updateAnswerView shows it only while the
        // answer is editable.
        answerView.getEditView().setOnClickListener(v -> {
            Intent intent = new Intent(context4, TaskSubjCommitActivity.class);
            intent.putExtra("question", overall);
            intent.putExtra("type", 1);
            context4.startActivity(intent);
        });
        initAttachList();
        bindData();
    }

    /**
     * The same non-scrolling, 12 dp-spaced attachment list as in the objective view; tapping a row
     * opens that attachment.
     */
    private void initAttachList(){
        attachFiles = new ArrayList<>();
        attachAdapter = new ResAdapter(context4,attachFiles);
        attachList.setAdapter(attachAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        attachList.setLayoutManager(manager);
        SpacingDecoration itemDecoration = new SpacingDecoration(DimenUtils.dpToPx(12.0F),0,0);
        attachList.addItemDecoration(itemDecoration);

        attachAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openTaskRes(attachFiles.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void updateSubmitVisibility() {
        // The submit row appears only while no answer exists.
        if (!overall.isHaveAnswer()) {
            submitContainer.setVisibility(View.VISIBLE);
        } else {
            submitContainer.setVisibility(View.GONE);
        }
    }

    private void updateAnswerView() {
        // Fills the view from the answerBean read in bindData, so bindData must run before this
        // update.
        if (!overall.isHaveAnswer()) {
            answerView.setVisibility(View.GONE);
        } else {
            answerView.setVisibility(View.VISIBLE);
            answerView.setAnswerBean(answerBean);
            if (overall.isAnswerEditable()) {
                answerView.getEditView().setVisibility(View.VISIBLE);
            } else {
                answerView.getEditView().setVisibility(View.GONE);
            }
        }
    }

    private void updateTeacherMark() {
        // The mark bean shown here is the one bindData read from getMarkBean.
        if (overall.isHaveTaskMark()){
            teacherMarkContainer.setVisibility(View.VISIBLE);
            teacherMarkView.setMarkBean(teacherMark);
        } else {
            teacherMarkContainer.setVisibility(View.GONE);
        }
    }

    public void bindData() {
        // The index is zero-based: index 0 is shown as 1.
        indexText.setText(""+(overall.getIndex()+1));
        totalText.setText(""+overall.getTotal());
        question = overall.getQuestionBean();
        answerBean = overall.getAnswerBean();
        teacherMark = overall.getMarkBean();

        // A null question skips the text, image and attachment parts, but the three updates below
        // still run.
        if (null != question){
            typeText.setText(getSubjectLabel(question.getType()));
            descText.setText("" + question.getDescription());
            List<String> images = ImageUrlUtils.splitImageUrls(question.getImageUrls());
            if (images.size() == 0){
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setData(images);
                imageGrid.setVisibility(View.VISIBLE);
            }
            // Only null hides the attachments; otherwise the earlier items are replaced, so
            // repeated binds do not stack them.
            if (question.getAttachFileList() == null){
                attachList.setVisibility(View.GONE);
            } else {
                attachList.setVisibility(View.VISIBLE);
                attachFiles.clear();
                attachFiles.addAll(question.getAttachFileList());
                attachAdapter.notifyDataSetChanged();
            }
        }

        // These updates read the flags on overall directly, so they follow its current answer and
        // mark state.
        updateSubmitVisibility();
        updateAnswerView();
        updateTeacherMark();
    }
}
