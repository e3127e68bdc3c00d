package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷题目. The type follows the homework questions: 0 single choice, 1 multiple choice, 2 true or
 * false, 3 fill in the blank.
 */
public class EQuestionBean implements Serializable {
    private long id;
    private int type;
    private String description;
    private String analysis;
    //选项
    private List<EObjOptionBean> optionList;

    public String getAnalysis() {
        return analysis;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    /**
     * This is null, not empty, when the data carries no options.
     */
    public List<EObjOptionBean> getOptionList() {
        return optionList;
    }

    public int getType() {
        return type;
    }
}
