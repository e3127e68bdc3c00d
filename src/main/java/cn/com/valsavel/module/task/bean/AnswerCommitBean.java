/*
 * Carries one answer the user is submitting for a question. It has the same text, video, image,
 * attachment and option fields as AnswerBean, plus the record id, work id, user id and name,
 * question type, an optional related question and an audio link. It is a plain serializable holder
 * with paired getters and setters and no logic. The one part needing care is the boxed
 * relatedQuestionId, which can be null and is read back through an unboxing getter.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerCommitBean implements Serializable {
    /**
     * userWorkId : 0
     * questionId : 0
     * content : 0
     * videoUrl : 0
     * attachFileList : 0
     * imageUrls : 0
     * optionIds : 0
     * optionText : 0
     */

    private long userWorkId;
    private long questionId;

    private String content;
    private String videoUrl;
    /**
     * Typed as ArrayList rather than List, so the setter only accepts an ArrayList. An AnswerBean
     * attachment list must be copied into a new ArrayList before it can be passed here.
     */
    private ArrayList<TaskResBean> attachFileList;
    private String imageUrls;
    private String optionIds;
    private String optionText;

    private long id;
    private long workId;
    private String userId;
    private String username;
    private int questionType;
    /**
     * Boxed Integer, so "no related question" can be held as null. The long ids here instead
     * default to 0 when unset.
     */
    private Integer relatedQuestionId;
    private String audioUrl;

    public ArrayList<TaskResBean> getAttachFileList() {
        return attachFileList;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public String getOptionText() {
        return optionText;
    }

    public long getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    /**
     * Auto-unboxes the Integer field, so it throws a NullPointerException while relatedQuestionId
     * is still null. Call it only after a value has been set through one of the setters.
     */
    public int getRelatedQuestionId() {
        return relatedQuestionId;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserWorkId() {
        return userWorkId;
    }

    public String getUsername() {
        return username;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getWorkId() {
        return workId;
    }

    public void setAttachFileList(ArrayList<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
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

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    /**
     * The int overload boxes its argument and so can never clear the field. A literal null call
     * resolves to the Integer overload below, because an int parameter cannot take null.
     */
    public void setRelatedQuestionId(int relatedQuestionId) {
        this.relatedQuestionId = relatedQuestionId;
    }

    /**
     * Accepts null, which puts the field back to the "no related question" state that
     * getRelatedQuestionId cannot read.
     */
    public void setRelatedQuestionId(Integer relatedQuestionId) {
        this.relatedQuestionId = relatedQuestionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserWorkId(long userWorkId) {
        this.userWorkId = userWorkId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

}
