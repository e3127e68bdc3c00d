/*
 * Holds a question's analysis text, its right answer, and a correctness flag, as a plain
 * serializable holder.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * 作业-答案解析
 */
public class ObjAnalysisBean implements Serializable {
    private String analysis;
    private String rightAnswer;
    /**
     * The accessors are isCorrect() and setCorrect(), which drop the field's "is" prefix. The flag
     * is false until it is set.
     */
    private boolean isCorrect;

    public String getAnalysis() {
        return analysis;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
