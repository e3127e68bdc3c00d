/*
 * Describes one calendar day: a date string, the day's start and end times as long values, a
 * weekday number with its text, and whether that day has a course. Every value is set from
 * outside; nothing here derives the weekday or the flag from the date or the times.
 */
package cn.com.valsavel.module.main.bean;

public class DateCardBean {

    private String date;
    private long dayEndTime;
    private long dayStartTime;
    /**
     * Read through isHaveCourse and written through setHaveCourse.
     */
    private boolean isHaveCourse;
    private int weekDay;
    private String weekDesc;


    public String getDate() {
        return date;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public long getDayStartTime() {
        return dayStartTime;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public String getWeekDesc() {
        return weekDesc;
    }

    public boolean isHaveCourse() {
        return isHaveCourse;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayEndTime(long dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public void setDayStartTime(long dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public void setHaveCourse(boolean haveCourse) {
        isHaveCourse = haveCourse;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public void setWeekDesc(String weekDesc) {
        this.weekDesc = weekDesc;
    }
}
