/*
 * Holds one user's graded result for a piece of work: status, score and subject average score,
 * counts of questions and of correct, wrong and finished answers, the teacher's comment, name and
 * icon, tags, and times. It also holds two nested lists, the teacher's marks and the user's
 * individual AnswerBean answers. Gson binds the JSON keys userCheckList and userAnswerList to
 * teacherMarkList and answerList through @SerializedName. Apart from that it is a serializable
 * holder with one getter and setter per field and no derived values.
 */
package cn.com.valsavel.module.task.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 答案记录列表
 */

public class AnswerListBean implements Serializable {


    /**
     * status : 1
     * score : 80.0
     * questionCount : 8
     * correctCount : 7
     * wrongCount : 1
     * finishCount : 8
     * nickname :
     * teacherName :
     * comment : 做得很好，继续努力
     * id : 1
     * workId : 1
     * userId : 1
     * userName : null
     * tags : ,1,2,5,9,
     * finishTime : 2018-06-23 12:00:00
     * createTime : 2018-06-23 12:00:00
     * updateTime : 2018-06-23 12:00:00
     * createMan : null
     * teacherIcon : （教师的图片路径）
     */

    private int status;
    /**
     * The score is a double, so fractional values such as the documented 80.0 are kept.
     * ObjQuestionBean holds a question's score as an int.
     */
    private double score;
    private double subjectAvgScore;
    /**
     * No method ties the four counts together. The sample has 8 questions with 7 correct and 1
     * wrong, but counts that do not add up are stored exactly as given.
     */
    private int questionCount;
    private int correctCount;
    private int wrongCount;
    private int finishCount;
    private String nickname;
    private String teacherName;
    private String comment;
    private long id;
    private long workId;
    /**
     * Here the user id is a long, while AnswerBean and AnswerCommitBean carry it as a String.
     */
    private long userId;
    private String userName;
    /**
     * The sample ",1,2,5,9," has a leading and a trailing comma. String.split(",") on it gives
     * five parts, an empty string followed by 1, 2, 5 and 9, so readers must drop the empty
     * leading part.
     */
    private String tags;
    private String finishTime;
    private String createTime;
    private String updateTime;
    private String createMan;
    private String teacherIcon;
    /**
     * Binds the JSON key userCheckList to this field, so renaming the field does not change the
     * key it reads.
     */
    @SerializedName("userCheckList")
    private List<TeacherMarkBean> teacherMarkList;

    /**
     * Binds the JSON key userAnswerList to this field. Each element is an AnswerBean.
     */
    @SerializedName("userAnswerList")
    private List<AnswerBean> answerList;

    /**
     * Returns the stored list itself, or null when nothing was ever set or bound.
     */
    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public String getComment() {
        return comment;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public double getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public double getSubjectAvgScore() {
        return subjectAvgScore;
    }

    public String getTags() {
        return tags;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public List<TeacherMarkBean> getTeacherMarkList() {
        return teacherMarkList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getWorkId() {
        return workId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectAvgScore(double subjectAvgScore) {
        this.subjectAvgScore = subjectAvgScore;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public void setTeacherMarkList(List<TeacherMarkBean> teacherMarkList) {
        this.teacherMarkList = teacherMarkList;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
