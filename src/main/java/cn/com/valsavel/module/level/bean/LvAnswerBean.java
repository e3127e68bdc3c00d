/*
 * Holds one recorded answer: question, user and paper ids, chosen option ids and text, and a
 * correctness status. The numeric fields are boxed so an absent value stays null. The setters take
 * primitives, so once a field is set it cannot be made null again through this class.
 * UserPaperBean keeps a list of these, and AnswerRecord pairs one with a time.
 */
package cn.com.valsavel.module.level.bean;

public class LvAnswerBean {

    private Integer correctStatus;
    private String createMan;
    private String createTime;
    private Long id;
    private String optionIds;
    private String optionText;
    private Long questionId;
    private String updateTime;
    private Long userId;
    private Long userPaperId;

    /**
     * Returns 0 when correctStatus is null. The same holds for every
     * long getter in this class.
     */
    public int getCorrectStatus() {
        return correctStatus == null ? 0 : correctStatus;
    }

    /**
     * String getters have no fallback and return null when the value was never set.
     */
    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A result of 0 cannot tell an unset id apart from an id that really is 0.
     */
    public long getId() {
        return id == null ? 0L : id;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public String getOptionText() {
        return optionText;
    }

    public long getQuestionId() {
        return questionId == null ? 0L : questionId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId == null ? 0L : userId;
    }

    public long getUserPaperId() {
        return userPaperId == null ? 0L : userPaperId;
    }

    /**
     * Autoboxes the primitive, so after any setter call that field is non-null.
     */
    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOptionIds(String optionIds) {
        this.optionIds = optionIds;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserPaperId(long userPaperId) {
        this.userPaperId = userPaperId;
    }
}
