/*
 * Carries one submitted answer from the answer pad to its listener.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import java.util.List;

public class AnswerBean {
    //作答内容
    private String answer;

    /**
     * Zero-based positions of the answer's letters in LiveAnswerToolsView.letterOptions; stays
     * null for number answers.
     */
    private List<Integer> optIndexList;

    public String getAnswer() {
        return answer;
    }

    public List<Integer> getOptIndexList() {
        return optIndexList;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOptIndexList(List<Integer> optIndexList) {
        this.optIndexList = optIndexList;
    }
}
