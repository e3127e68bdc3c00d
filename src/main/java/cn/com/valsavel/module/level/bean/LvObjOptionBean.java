/*
 * Holds one answer option of a question: its description, image url, ids, sort order, counts and a
 * state object. getOptState creates that state on first request and stores it, so changes made to
 * the returned object are seen on later calls. The class is Serializable, and the state object is
 * serialized along with it.
 */
package cn.com.valsavel.module.level.bean;

import java.io.Serializable;

public class LvObjOptionBean implements Serializable{

    private int correctStatus;
    private String description;
    private String groupName;
    private long id;
    private String imageUrl;
    private LvObjOptStateBean optState;
    private long questionId;
    /**
     * Package-private, unlike the other fields, so classes in the bean package can read it
     * directly.
     */
    int questionType;
    private String scormOptionId;
    private int sort;
    private int userCount;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public LvObjOptStateBean getOptState() {
        // Lazy creation means this getter never returns null; new state starts with all three
        // flags false.
        if (optState == null) {
            optState = new LvObjOptStateBean();
        }
        return optState;
    }

    public long getQuestionId() {
        return questionId;
    }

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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Passing null is allowed; the next getOptState call then replaces it with fresh all-false
     * state.
     */
    public void setOptState(LvObjOptStateBean optState) {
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
