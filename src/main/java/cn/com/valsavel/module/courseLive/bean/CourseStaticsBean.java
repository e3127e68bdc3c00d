package cn.com.valsavel.module.courseLive.bean;

import java.io.Serializable;

/**
 * One student's learning report of one lesson: the teacher's mark and comment, the state of the
 * preview and the homework, and what the student did in class.
 */
public class CourseStaticsBean implements Serializable {

    /**
     * studentMark is the teacher's mark out of 5 as text, empty when there is none.
     * lessonProgress is on a 0 to 100 scale.
     */
    private String lessonName;
    private String teacherName;
    private String teacherAvatar;
    private String studentMark;
    private String comment;
    private int previewed;
    private int finishHomework;
    private int workPublishStatus;
    private double lessonProgress;
    private int lessonDuration;
    private int cupCount;
    private int onStageCount;
    private int raiseHandCount;
    private int answerQuestionCount;

    public int getAnswerQuestionCount() {
        return answerQuestionCount;
    }

    public String getComment() {
        return comment;
    }

    public int getCupCount() {
        return cupCount;
    }

    public int getFinishHomework() {
        return finishHomework;
    }

    public int getLessonDuration() {
        return lessonDuration;
    }

    public String getLessonName() {
        return lessonName;
    }

    public double getLessonProgress() {
        return lessonProgress;
    }

    public int getOnStageCount() {
        return onStageCount;
    }

    public int getPreviewed() {
        return previewed;
    }

    public int getRaiseHandCount() {
        return raiseHandCount;
    }

    public String getStudentMark() {
        return studentMark;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getWorkPublishStatus() {
        return workPublishStatus;
    }
}
