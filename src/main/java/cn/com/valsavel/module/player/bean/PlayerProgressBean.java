/*
 * Plain data holder for a learning-progress record: course, resource and user ids, a creator
 * string, and two int time values, allTime and learningTime. Each field has a getter and setter
 * with no checks or derived values.
 */
package cn.com.valsavel.module.player.bean;

public class PlayerProgressBean {
    /**
     * These are ints, unlike the long totalTime in PlayerBean, so values above Integer.MAX_VALUE
     * cannot be held.
     */
    private int allTime;
    private int courseId;
    private String createMan;
    private int learningTime;
    private int resourceId;
    private int userId;

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCreateMan() {
        return createMan;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public int getLearningTime() {
        return learningTime;
    }

    public void setLearningTime(int learningTime) {
        this.learningTime = learningTime;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
