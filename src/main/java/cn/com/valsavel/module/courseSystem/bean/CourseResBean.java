/*
 * Holds one course resource as a serializable data object: its identity, display fields, ownership
 * fields and the learner's progress on it. The only derived value is getLearnPercent, which turns
 * learningTime and allTime into a whole percentage capped at 100. The uploadProgress flag starts
 * false and changes only through its setter; no other member reads or writes it.
 */
package cn.com.valsavel.module.courseSystem.bean;

import java.io.Serializable;

public class CourseResBean implements Serializable {

    /**
     * 课程资源ID
     */
    private long id;
    /**
     * 课程资源分类
     */
    private int type;
    /**
     * 资源名
     */
    private String name;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 资源地址
     */
    private String resourceUrl;
    /**
     * 排序的值
     */
    private int sort;
    /**
     * 封面图
     */
    private String coverUrl;
    /**
     * Divisor for getLearnPercent; a value of 0 makes the percentage 0, and learningTime must use
     * the same unit for the ratio to mean anything.
     */
    private long allTime;
    private long courseId;
    private String createMan;
    private String createTime;
    private int deleted;
    private long enterpriseId;
    private int learningStatus;
    /**
     * Numerator for getLearnPercent; it is an int while allTime is a long.
     */
    private int learningTime;
    private String updateTime;
    private long userId;
    private int viewCount;

    /**
     * The explicit false is the same as the Java default, so the flag is off until
     * setUploadProgress(true) is called.
     */
    private boolean uploadProgress = false;

    public long getAllTime() {
        return allTime;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    /**
     * Divides learningTime by allTime in float, scales by 100, rounds to the nearest int and
     * clamps only the top at 100. For example, learningTime 45 and allTime 120 give 37.5, which
     * rounds to 38. Learning time 130 against 120 gives 108, which is returned as 100. There is no
     * lower clamp, so a negative learningTime yields a negative result.
     */
    public int getLearnPercent() {
        // Without this guard, a positive learningTime over zero would give float infinity, which
        // Math.round turns into Integer.MAX_VALUE and the cap would report as 100. With the guard,
        // the result is 0 instead.
        if (allTime == 0) {
            return 0;
        }
        // Multiplying by 1f forces float division; plain int/long division would truncate any
        // partial progress to 0. Both copies of the expression compute the same value, one for the
        // test and one for the result.
        return Math.round(1f * learningTime / allTime * 100) > 100 ? 100 : Math.round(1f * learningTime / allTime * 100);
    }

    public int getLearningStatus() {
        return learningStatus;
    }

    public int getLearningTime() {
        return learningTime;
    }

    public String getName() {
        return name;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isUploadProgress() {
        return uploadProgress;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLearningStatus(int learningStatus) {
        this.learningStatus = learningStatus;
    }

    public void setLearningTime(int learningTime) {
        this.learningTime = learningTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadProgress(boolean uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
