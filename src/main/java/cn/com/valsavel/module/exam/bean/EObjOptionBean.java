package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * 试卷-题目选项
 */
public class EObjOptionBean implements Serializable {

    /**
     * correctStatus : 正确状态0是错误1是正确
     * description : 描述
     * letter : 字母
     * sort : 排序
     * id : 序号
     */
    private int questionType;
    private int correctStatus;
    private String description;
    private String letter;
    private int sort;
    private long id;
    /**
     * Client-side display state; read it through getOptState.
     */
    private EObjOptStateBean optState;

    public int getCorrectStatus() {
        return correctStatus;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public EObjOptStateBean getOptState() {
        // Created lazily, so this never returns null and later calls return the same instance.
        if (optState == null) {
            optState = new EObjOptStateBean();
        }
        return optState;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getSort() {
        return sort;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setOptState(EObjOptStateBean optState) {
        this.optState = optState;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
