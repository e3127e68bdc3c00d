/*
 * Holds one comment on a lesson: an audio URL, an integer score, the creator, creation and update
 * times as strings, and the lesson, teacher and user ids as long values, along with the teacher's
 * name. Every member is a plain accessor with no checks, so score ranges and id validity are left
 * to whatever code fills the object.
 */
package cn.com.valsavel.module.main.bean;

public class CourseCommentBean {

    private String commentAudioUrl;
    /**
     * The score is 0 when never set, so 0 alone cannot tell an unscored comment from one scored
     * zero.
     */
    private int commentScore;
    private String createMan;
    private String createTime;
    private long lessonId;
    private long teacherId;
    private String teacherName;
    private String updateTime;
    private long userId;

    public String getCommentAudioUrl() {
        return commentAudioUrl;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getTeacherId() {
        return teacherId;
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

    public void setCommentAudioUrl(String commentAudioUrl) {
        this.commentAudioUrl = commentAudioUrl;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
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
}
