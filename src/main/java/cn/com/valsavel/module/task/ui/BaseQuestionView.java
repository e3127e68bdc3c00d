/*
 * Base for the question views. It keeps the context, a protected listener that subclasses call
 * once an answer is submitted, and a TaskResOpener that is created on the first openTaskRes call
 * and reused afterwards.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.valsavel.module.task.TaskResOpener;
import cn.com.valsavel.module.task.bean.TaskResBean;

public class BaseQuestionView extends FrameLayout  {
    private Context context;
    protected QuestionEventListener eventListener;
    private TaskResOpener taskResOpener;

    public BaseQuestionView(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Used by subclasses when an attachment row is tapped.
     */
    protected void openTaskRes(TaskResBean res){
        if (null == taskResOpener){
            taskResOpener = new TaskResOpener();
        }
        taskResOpener.openRes(context,res);
    }

    public void setOnEventListener(QuestionEventListener listener){
        this.eventListener = listener;
    }

    public interface QuestionEventListener{
        void onAnswerSubmitted(BaseQuestionView view);
    }
}
