/*
 * Pairs an int lesson_num with a long organization_id through plain getters and setters; both read
 * as zero until set.
 */
package cn.com.valsavel.module.me.bean;

public class OrganizeCourseBean {

    private int lesson_num;
    private long organization_id;

    public int getLesson_num() {
        return lesson_num;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public void setLesson_num(int lesson_num) {
        this.lesson_num = lesson_num;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }
}
