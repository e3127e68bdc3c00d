/*
 * Carries the data of one exam question page: the question, the stored answer, whether the page is
 * answered or viewed, and its position. ExamQuestionView reads it when it binds. While answering,
 * its saveAnswer replaces the answer bean through setAnswerBean.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

//试卷问题的实体封装类
public class EQuestionOverallBean implements Serializable {
    //问题实体类
    private EQuestionBean questionBean;
    //用户的回答信息
    private EAnswerBean answerBean;
    //答题或查看
    private ExamState examState;
    //当前问题的类型
    private int type;
    //当前视图的 index， total
    private int index;
    private int total;

    public EAnswerBean getAnswerBean() {
        return answerBean;
    }

    public ExamState getExamState() {
        return examState;
    }

    public int getIndex() {
        return index;
    }

    public EQuestionBean getQuestionBean() {
        return questionBean;
    }

    public int getTotal() {
        return total;
    }

    /**
     * May be null. The page then shows no option selected and an empty blank.
     */
    public void setAnswerBean(EAnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    /**
     * Only EIDT makes the page editable. Any other value, null included, shows it read-only.
     */
    public void setExamState(ExamState examState) {
        this.examState = examState;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQuestionBean(EQuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }
}
