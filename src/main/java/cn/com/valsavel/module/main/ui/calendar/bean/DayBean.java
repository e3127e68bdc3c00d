package cn.com.valsavel.module.main.ui.calendar.bean;

import java.util.Calendar;

/**
 * 日期实体，月份从1开始
 */
public class DayBean {
    public int year;
    /**
     * 1 to 12.
     */
    public int month;
    public int day;
    /**
     * Position relative to the month being shown; null for a day not taken from a calendar grid.
     */
    public DayState state;

    /**
     * Today.
     */
    public DayBean() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public DayBean(int year, int month, int day) {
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

    /**
     * Two days are equal when year, month and day match; the state is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DayBean)) {
            return false;
        }
        DayBean other = (DayBean) o;
        return year == other.year && month == other.month && day == other.day;
    }

    /**
     * The date as yyyy-MM-dd; the calendar marks are kept in this form.
     */
    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
