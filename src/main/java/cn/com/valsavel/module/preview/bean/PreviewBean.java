/*
 * Holds one lesson's preview entry as parsed from JSON by Gson: lesson, teacher, time strings,
 * flags and its list of preview resources. PreviewAdapter reads it to draw one row. getPreviewed
 * derives its result from the resource list instead of returning a stored field.
 */
package cn.com.valsavel.module.preview.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so instances can be written with Java serialization.
 */
public class PreviewBean implements Serializable {
    /**
     * 当前资源所属课件id
     */
    private long coursewareId;
    /**
     * 课件关联资源信息id
     */
    private long coursewareResourceId;

    /**
     * 课程结束时间
     */
    private String endTime;
    /**
     * 课程是否过期
     */
    private int expired;
    /**
     * 课程id
     */
    private long lessonId;

    /**
     * 课程名称
     */
    private String lessonName;
    /**
     * 课程资源id
     */
    private long lessonResourceId;
    /**
     * 课程是否预习
     */
    private int previewed;
    /**
     * 预习资源集合
     */
    @SerializedName("previewList")
    private ArrayList<PreviewResBean> resourceList;
    /**
     * 课程开始时间
     */
    private String startTime;
    /**
     * 老师头像
     */
    private String teacherAvatar;
    /**
     * 老师id
     */
    private long teacherId;
    /**
     * 老师名字
     */
    private String teacherName;

    public long getCoursewareId() {
        return coursewareId;
    }

    public long getCoursewareResourceId() {
        return coursewareResourceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getExpired() {
        return expired;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getLessonResourceId() {
        return lessonResourceId;
    }

    /**
     * The result is 1 when the list is null, empty, or has no resource whose previewed value is 0,
     * and 0 as soon as one resource is 0. For example, resources 1, 0, 1 give 0, while 1 and 2
     * give 1. The previewed field stored by setPreviewed is not read here.
     */
    public int getPreviewed() {
        // 如果列表为null，默认已经预习
        if (resourceList == null) {
            return 1;
        }
        for (PreviewResBean previewResBean : resourceList) {
            if (previewResBean.getPreviewed() == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Gson fills this from the JSON key "previewList".
     */
    public ArrayList<PreviewResBean> getResourceList() {
        return resourceList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCoursewareResourceId(long coursewareResourceId) {
        this.coursewareResourceId = coursewareResourceId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonResourceId(long lessonResourceId) {
        this.lessonResourceId = lessonResourceId;
    }

    public void setPreviewed(int previewed) {
        this.previewed = previewed;
    }

    public void setResourceList(ArrayList<PreviewResBean> resourceList) {
        this.resourceList = resourceList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
