package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷详情: the paper's name, type, total score, time limit in minutes and its questions.
 */
public class ExamDetailBean implements Serializable {
    private String name;
    private String type;
    private int totalScore;
    private int timeLimit;
    private List<EQuestionBean> questionList;

    public String getName() {
        return name;
    }

    /**
     * This is null, not empty, when the data carries no questions.
     */
    public List<EQuestionBean> getQuestionList() {
        return questionList;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getType() {
        return type;
    }
}
