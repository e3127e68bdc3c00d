/*
 * Describes one answer option of a question: its letter, description, sort position, group,
 * correctness code, how many users chose it, and a question type. It also attaches a mutable
 * ObjOptStateBean for the option's current state. Apart from plain getters and setters, the only
 * logic is getOptState. It creates the state on first access, so callers can set flags on it
 * without a null check.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * 作业-题目选项
 */

public class ObjOptionBean implements Serializable {


    /**
     * correctStatus : 正确状态0是错误1是正确
     * questionId : 题目ID(自适应内容为空)
     * groupName : 群组名称
     * description : 描述（自适应内容为空）
     * letter : 字母（自适应内容为空）
     * sort : 排序（自适应内容为空）
     * scormOptionId : （自适应内容为空）
     * id : 序号
     * userCount : 该选项选择人数
     */
    int questionType;
    /**
     * An unset int stays 0, which under the documented coding means wrong.
     */
    private int correctStatus;
    private long questionId;
    private String groupName;
    private String description;
    private String letter;
    private int sort;
    /**
     * Kept as a String, while the option's own id and questionId are longs.
     */
    private String scormOptionId;
    private long id;
    /**
     * The number of users who picked this option. It is stored as given and not recomputed from
     * anything here.
     */
    private int userCount;
    /**
     * Stays null until getOptState or setOptState is called.
     */
    private ObjOptStateBean optState;

    public int getCorrectStatus() {
        return correctStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public ObjOptStateBean getOptState() {
        // The first call stores a fresh all-false state, and every later call returns that same
        // instance. Flags set on the returned object therefore stay on this option. After
        // setOptState(null), the next call creates a new blank state.
        if (optState == null) {
            optState = new ObjOptStateBean();
        }
        return optState;
    }

    public long getQuestionId() {
        return questionId;
    }

    /**
     * The questionType field has no access modifier, so code in the same package can also read and
     * write it directly, bypassing this getter.
     */
    public int getQuestionType() {
        return questionType;
    }

    public String getScormOptionId() {
        return scormOptionId;
    }

    public int getSort() {
        return sort;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setOptState(ObjOptStateBean optState) {
        this.optState = optState;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setScormOptionId(String scormOptionId) {
        this.scormOptionId = scormOptionId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
