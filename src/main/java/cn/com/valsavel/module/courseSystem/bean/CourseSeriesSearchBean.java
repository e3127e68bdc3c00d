/*
 * Holds one search entry as a plain data object: a type, a display type, a resource id, a course
 * id and a name. Unlike the other course beans, it does not implement Serializable, so it cannot
 * be passed where Java serialization is required.
 */
package cn.com.valsavel.module.courseSystem.bean;

public class CourseSeriesSearchBean {

    private int type;
    private int displayType;
    /**
     * resourceId is an int while courseId is a long.
     */
    private int resourceId;
    private long courseId;
    private String name;

    public long getCourseId() {
        return courseId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getType() {
        return type;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
