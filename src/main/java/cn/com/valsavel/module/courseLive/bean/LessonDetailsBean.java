package cn.com.valsavel.module.courseLive.bean;

import java.io.Serializable;

/**
 * A lesson as one student sees it: the lesson itself, its teacher, and the student's state for
 * each step of the lesson.
 */
public class LessonDetailsBean implements Serializable {

    /**
     * The status values are the server's codes as the lesson page reads them: previewed 0 means
     * no preview, workPublishStatus 0 unpublished homework, examStatus 1 a finished exam.
     */
    private String lessonName;
    private String lessonDescription;
    private String cover;
    /**
     * Start and end are GMT times in ISO form, for example "2021-03-15T01:00:00Z", as
     * TimeUtils.parseGmtTime reads them.
     */
    private String startTime;
    private String endTime;
    private int timeStatus;
    private String teacherName;
    private String teacherAvatar;
    private int previewed;
    private long workId;
    private int finishHomework;
    private int workPublishStatus;
    private boolean hasExam;
    private long examId;
    private int examStatus;
    private double examScore;

    public String getCover() {
        return cover;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getExamId() {
        return examId;
    }

    public double getExamScore() {
        return examScore;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getFinishHomework() {
        return finishHomework;
    }

    public String getLessonDescription() {
        return lessonDescription;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getPreviewed() {
        return previewed;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public long getWorkId() {
        return workId;
    }

    public int getWorkPublishStatus() {
        return workPublishStatus;
    }

    /**
     * The getter for this boolean is isHasExam, not getHasExam.
     */
    public boolean isHasExam() {
        return hasExam;
    }
}
