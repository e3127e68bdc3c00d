/*
 * Bundles one question with the user's answer, the teacher's mark and task status for display, and
 * derives three yes/no answers from the finish status. Status 2 locks editing and is the only
 * status under which a mark counts. The answer paper id is static, shared by every instance and
 * left out of Java serialization, so it must be set before it is read. If nothing sets it, it
 * reads as -1.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

//问题的实体封装类
public class QuestionOverallBean implements Serializable {
    //问题实体类
    private  QuestionBean questionBean;
    //用户的回答信息
    private AnswerBean answerBean;
    //老师评语
    private TeacherMarkBean markBean;
    //标识是否有评语
    private boolean mHaveTaskMark;
    //当前问题所在的作业Id
    private long taskId;
    //作业完成状态
    private  int finishStatus;
    //当前问题的状态
    private  int type;
    //用户回答作业Id
    private static long answerPaperId=-1;
    //当前视图的 index， total
    private int index;
    private int total;

    /**
     * Reads the one value shared across all instances; it stays -1 until setAnswerPaperId runs.
     */
    public static long getAnswerPaperId() {
        return answerPaperId;
    }

    public static void setAnswerPaperId(long answerPaperId) {
        QuestionOverallBean.answerPaperId = answerPaperId;
    }

    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public int getIndex() {
        return index;
    }

    public TeacherMarkBean getMarkBean() {
        return markBean;
    }

    public QuestionBean getQuestionBean() {
        return questionBean;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    /**
     * Only finishStatus 2 blocks editing; for example 0 or 1 both return true.
     */
    public boolean isAnswerEditable(){
        return  finishStatus!=2;
    }

    /**
     * True for status 1 or 2 even without an answer object; for example status 0 with answerBean
     * null gives false, but the same status with an answerBean set gives true.
     */
    public  boolean isHaveAnswer(){
         if (finishStatus==1||finishStatus==2||answerBean!=null){//表示有作答
              return true;
         }
         return  false;
    }
    /**
     * Requires both status 2 and a mark object; a mark set while status is 1 still yields false.
     */
    public boolean isHaveTaskMark() {
         return  finishStatus==2&&markBean!=null;
    }

    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarkBean(TeacherMarkBean markBean) {
        this.markBean = markBean;
    }

    public void setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }
}
