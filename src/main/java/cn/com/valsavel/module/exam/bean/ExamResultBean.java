package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷结果: the paper as submitted by the student, with the student's score, the time used in
 * seconds and every question together with the stored answer. It travels as an intent extra, so
 * it and everything it holds are Serializable.
 */
public class ExamResultBean implements Serializable {
    private String name;
    private String type;
    private int totalScore;
    private int timeLimit;
    private double studentScore;
    private int studentTimeUse;
    private List<QuestionAnswerBean> questionList;

    public String getName() {
        return name;
    }

    /**
     * This is null, not empty, when the data carries no questions.
     */
    public List<QuestionAnswerBean> getQuestionList() {
        return questionList;
    }

    public double getStudentScore() {
        return studentScore;
    }

    public int getStudentTimeUse() {
        return studentTimeUse;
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

    /**
     * One question of the paper with the student's stored answer. The objective answer holds the
     * chosen option ids joined by commas, as they were submitted.
     */
    public static class QuestionAnswerBean extends EQuestionBean {
        /**
         * correctStatus : 正确状态 0=错误 1=正确
         */
        private int correctStatus;
        private String fillBlankAnswer;
        private String objectiveQuestionAnswer;

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getFillBlankAnswer() {
            return fillBlankAnswer;
        }

        public String getObjectiveQuestionAnswer() {
            return objectiveQuestionAnswer;
        }
    }
}
