/*
 * Describes one task assignment as it arrives in a list page: its id, title, timing strings,
 * statuses, teacher, lesson link and the user's work. The question list is read from the JSON key
 * qmsQuestionList. All other fields take their JSON key from the field name. Nothing here parses
 * times or checks that questionCount matches the list's size; both come straight from the source.
 */
package cn.com.valsavel.module.task.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskItemBean implements Serializable {//工单记录
    /*
     * 作业id
     */
    private long id;

    /**
     * The JSON key differs from the field name, so this annotation is what fills the list;
     * removing it would leave questionList null.
     */
    @SerializedName(value = "qmsQuestionList")
    private List<QuestionBean> questionList;
    /*
    题目数量
     */
    private int questionCount;
    /*
    作业标题
     */
    private String title;
    /*
    创建人
     */
    private String createMan;
    /*
    创建时间
     */
    private String createTime;
    /*
    开始时间
     */
    private String lessonStartTime;

    /**
     * Lesson end time, separate from the task's own endTime below; neither is compared with the
     * other here.
     */
    private String lessonEndTime;

    /**
     * Kept as a raw string; any deadline comparison is done by callers.
     */
    private String endTime;

    private int finishStatus; // 该作业的完成状态
    /*
   发布状态
    */
    private int publishStatus;

    private String updateTime;

    private String teacherName;

    private String teacherAvatar;

    /**
     * Held as long here while task drafts keep the user id as a String, so matching the two needs
     * a conversion.
     */
    private long userId;

    /**
     * Null when the source sends no lesson link.
     */
    private WorkLessonRelationBean workLessonRelation;

    /**
     * The user's own work on this task; null when the key is absent.
     */
    private AnswerListBean userWork;

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public long getId() {
        return id;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public AnswerListBean getUserWork() {
        return userWork;
    }

    public WorkLessonRelationBean getWorkLessonRelation() {
        return workLessonRelation;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLessonEndTime(String lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public void setLessonStartTime(String lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserWork(AnswerListBean userWork) {
        this.userWork = userWork;
    }

    public void setWorkLessonRelation(WorkLessonRelationBean workLessonRelation) {
        this.workLessonRelation = workLessonRelation;
    }

    /**
     * Lesson link record; its id and workId are plain ints stored as parsed, with no check against
     * the outer task id.
     */
    public static class WorkLessonRelationBean implements Serializable {
        private String createMan;
        private String createTime;
        private int id;
        private String lessonName;
        /**
         * Kept as text, so ids with non-numeric characters survive unchanged.
         */
        private String meetingId;
        private String updateTime;
        private int workId;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getWorkId() {
            return workId;
        }

        public void setCreateMan(String createMan) {
            this.createMan = createMan;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }
    }
}
