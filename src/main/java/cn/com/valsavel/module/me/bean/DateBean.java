package cn.com.valsavel.module.me.bean;

/**
 * A date as the date picker gives it: the month is zero-based (0 to 11), as in Calendar.
 */
public class DateBean {
    private int year;
    private int month;
    private int day;

    public DateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
