/*
 * A teacher's mark on one question within one user work, linked by userWorkId and questionId. It
 * carries comment text, image links, a rank and audit strings, all stored as parsed with no
 * checks.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * QuestionOverallBean treats a mark as present only when its finish status is 2, so a mark stored
 * under another status is not reported.
 */
public class TeacherMarkBean implements Serializable {
    private long id;
    private long userWorkId;
    private long questionId;
    /**
     * All image links sit in one String; how several are joined is up to the source.
     */
    private String imageUrls;
    private String content;
    /**
     * Plain int stored as given; this class checks no range.
     */
    private int rank;
    private String createTime;
    private String createMan;
    private String updateTime;

    public String getContent() {
        return content;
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

    public long getQuestionId() {
        return questionId;
    }

    public int getRank() {
        return rank;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserWorkId() {
        return userWorkId;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserWorkId(long userWorkId) {
        this.userWorkId = userWorkId;
    }
}
