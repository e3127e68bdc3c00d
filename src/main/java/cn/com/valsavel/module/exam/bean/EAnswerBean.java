package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷答案: the ids of the chosen options, or the text of a fill-in-the-blank answer, and
 * whether the stored answer was graded correct.
 */
public class EAnswerBean implements Serializable {
    private List<String> optionList;
    private String fillBlankContent;
    private boolean correct;

    public String getFillBlankContent() {
        return fillBlankContent;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setFillBlankContent(String fillBlankContent) {
        this.fillBlankContent = fillBlankContent;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }
}
