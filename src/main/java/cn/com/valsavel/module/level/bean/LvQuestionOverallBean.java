/*
 * Groups one question with its answer, level setting and paper id, and reports whether an answer
 * exists. The static answerPaperId is shared by all instances and is kept apart from the
 * per-instance paperId.
 */
package cn.com.valsavel.module.level.bean;

/**
 * 题目的汇总情况
 */

public class LvQuestionOverallBean {
    private LvAnswerBean answerBean;
    private LevelSetting levelSetting;
    private long paperId;
    private LvQuestionBean questionBean;
    /**
     * Static, so setting it from anywhere changes the value every caller reads; it stays -1 until
     * setAnswerPaperId runs.
     */
    private static long answerPaperId = -1;

    public static long getAnswerPaperId() {
        return answerPaperId;
    }

    public static void setAnswerPaperId(long answerPaperId) {
        LvQuestionOverallBean.answerPaperId = answerPaperId;
    }

    public LvAnswerBean getAnswerBean() {
        return answerBean;
    }

    public LevelSetting getLevelSetting() {
        return levelSetting;
    }

    public long getPaperId() {
        return paperId;
    }

    public LvQuestionBean getQuestionBean() {
        return questionBean;
    }

    /**
     * True once any non-null answer is set; it does not look at the answer's correctness status.
     */
    public boolean isHaveAnswer() {
        return answerBean != null;
    }

    public void setAnswerBean(LvAnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public void setLevelSetting(LevelSetting levelSetting) {
        this.levelSetting = levelSetting;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setQuestionBean(LvQuestionBean questionBean) {
        this.questionBean = questionBean;
    }
}
