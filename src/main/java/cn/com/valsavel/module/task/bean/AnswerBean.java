/*
 * Holds one stored answer to a single question: the answering user and user-work record, the
 * question, free text, video, image and attachment links, chosen option ids, fill-in text, a
 * correctness code and timestamps. It is a plain serializable holder with one getter and setter
 * per field and no logic, so nothing is checked or derived when a value is set. Lists of these
 * answers travel inside AnswerListBean's answerList.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答案记录
 */

public class AnswerBean implements Serializable {


    /**
     * userWorkId : 1
     * questionId : 1
     * userId : 1
     * content : 内容
     * videoUrl : 链接
     * attachFileList : 文件链接
     * imageUrls : 图片链接（多个之间用英文逗号","分割）
     * optionIds : 选项ID(多个之间用英文逗号","分割)
     * optionText : 自由填空作答内容(多个之间用英文逗号","分割
     * createMan :
     * createTime : 2018-06-23 12:00:00
     * updateTime : 2018-06-23 12:00:00
     * id : 1
     * correctStatus : 正确状态 0=错误 1=正确,
     */

    private long userWorkId;
    private long questionId;
    /**
     * The user id is typed as a String here but as a long in AnswerListBean, so matching an answer
     * to its result record needs a conversion on one side.
     */
    private String userId;
    private String content;
    private String videoUrl;
    /**
     * Attachments are a list of TaskResBean objects rather than a joined string like the image and
     * option fields. The setter stores the caller's list reference, so later changes to that list
     * show up here.
     */
    private List<TaskResBean> attachFileList;
    /**
     * Kept as one joined string. No method here splits or joins it, so every reader and writer has
     * to handle the separator itself.
     */
    private String imageUrls;
    private String optionIds;
    private String optionText;
    private String createMan;
    /**
     * Both timestamps stay as text in the documented "yyyy-MM-dd HH:mm:ss" shape and are never
     * parsed here. Ordering or comparing them as times means parsing them first.
     */
    private String createTime;
    private String updateTime;
    private long id;
    /**
     * An unset int stays 0, which under the documented 0/1 coding reads the same as an answer
     * judged wrong.
     */
    private int correctStatus;

    public List<TaskResBean> getAttachFileList() {
        return attachFileList;
    }


    public String getContent() {
        return content;
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserWorkId() {
        return userWorkId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAttachFileList(List<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }


    public void setContent(String content) {
        this.content = content;
    }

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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserWorkId(long userWorkId) {
        this.userWorkId = userWorkId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
