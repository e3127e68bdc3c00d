package cn.com.valsavel.module.main.ui.calendar.util;

import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;
import cn.com.valsavel.module.main.ui.calendar.bean.DayState;
import cn.com.valsavel.module.main.ui.calendar.bean.WeekType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Date helpers with months counted 1 to 12. The selected day and the date marks are static, so
 * they are shared by every caller in the process.
 */
public class CalendarUtils {
    private static DayBean selectedDay;
    /**
     * setDateMarks copies into this list, and getDateMarks hands out this same live list.
     */
    private static ArrayList<String> dateMarks = new ArrayList<>();

    /**
     * Number of days in the given month; a month out of range wraps into the next or previous year.
     */
    public static int getDaysInMonth(int year, int month) {
        // Any month above 12 becomes January of the next year, and any below 1 becomes December of
        // the previous year. For example, (2023, 0) gives 31 for December 2022.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }

        int[] monthCounts = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap rule: 2024 and 2000 are leap years, but 1900 is not.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            monthCounts[1] = 29;
        }
        int count = 0;
        try {
            count = monthCounts[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }

        return count;
    }

    /**
     * Day of week of the date, counted from the week start type.
     */
    public static int getWeekdayOfDate(int year, int month, int day) {
        Calendar calendar = createCalendar();
        // The calendar starts at the current instant, so the time of day is kept. Out-of-range
        // days are normalized by the lenient calendar.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (getWeekStartType() == WeekType.Sunday)
            return weekday;

        // For a Monday start: Monday 2+6=8 becomes 1, and Sunday 1+6=7 stays 7.
        weekday = calendar.get(Calendar.DAY_OF_WEEK) + 6;
        return weekday > 7 ? weekday - 7 : weekday;
    }

    /**
     * @return >0 means dayEnd later than dayStart   <br/>
     * 0 means in the same month                 <br/>
     * <0 means dayEnd before dayStart
     */
    public static int monthsBetween(DayBean dayStart, DayBean dayEnd) {
        // Days are ignored. For example, 2023-12-31 to 2024-01-01 gives 1.
        int m1 = dayStart.month;
        int m2 = dayEnd.month;
        int y1 = dayStart.year;
        int y2 = dayEnd.year;
        return (y2 - y1) * 12 + (m2 - m1);
    }

    public static DayBean dayFromMillis(long time) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(time);

        DayBean dayBean = new DayBean();
        dayBean.year = calendar.get(Calendar.YEAR);
        dayBean.month = calendar.get(Calendar.MONTH) + 1;
        dayBean.day = calendar.get(Calendar.DAY_OF_MONTH);

        return dayBean;
    }

    public static DayBean addDays(DayBean dayBean, int days) {
        Calendar calendar = createCalendar();
        calendar.set(Calendar.YEAR, dayBean.year);
        calendar.set(Calendar.MONTH, dayBean.month - 1);
        // Day overflow rolls into other months. For example, Jan 30 plus 5 gives Feb 4, and
        // negative counts go backwards.
        calendar.set(Calendar.DAY_OF_MONTH, dayBean.day + days);
        return dayFromMillis(calendar.getTimeInMillis());
    }

    /**
     * Get marks on calendar view
     */
    public static List<String> getDateMarks() {
        return dateMarks;
    }

    public static void setSelectedDay(DayBean dayBean) {
        selectedDay = dayBean;
    }

    /**
     * Set mark dates.
     */
    public static void setDateMarks(List<String> marks) {
        // The marks list must not be null, because addAll would throw.
        CalendarUtils.dateMarks.clear();
        CalendarUtils.dateMarks.addAll(marks);
    }

    /**
     * Get first day's week offset
     */
    public static int getFirstDayOffset(int year, int month) {
        return getWeekdayOfDate(year, month, 1);
    }

    public static int getWeekOfMonth(int year, int month, int day) {
        Calendar calendar = createCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // WEEK_OF_MONTH follows the default locale's first weekday, not getWeekStartType.
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Number of weeks between the weeks containing the two days.
     */
    public static int weeksBetween(DayBean dayStart, DayBean dayEnd) {
        long timeStart = getWeekStartMillis(dayStart.year, dayStart.month, dayStart.day);
        long timeEnd = getWeekStartMillis(dayEnd.year, dayEnd.month, dayEnd.day);
        // Rounding absorbs daylight-saving shifts, which make a week an hour shorter or longer
        // than exactly 7 days.
        double weeks = (timeEnd - timeStart) / (1000.0 * 60 * 60 * 24 * 7);
        return (int) Math.round(weeks);
    }

    /**
     * Get the last day of next year
     */
    public static DayBean getYearEnd() {
        return new DayBean(getToday().year + 1, 12, 31);
    }

    /**
     * Compare dates.
     *
     * @return >0-start date is later than end date.   <br/>
     * ==0-start date is the same as end date.    <br/>
     * <0-start date is earlier than end date.
     */
    public static int compareDays(DayBean dayStart, DayBean dayEnd) {
        // Both days are reduced to midnight, so the time of day never affects the result. Only -1,
        // 0 or 1 is returned.
        long timeStart = getDayStartMillis(dayStart.year, dayStart.month, dayStart.day);
        long timeEnd = getDayStartMillis(dayEnd.year, dayEnd.month, dayEnd.day);

        if (timeStart > timeEnd) {
            return 1;
        } else if (timeStart == timeEnd) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Get minimum year & month
     */
    public static DayBean getMinDate() {
        return new DayBean(2020, 1, 1);
    }

    /**
     * Get first day of the month
     */
    public static DayBean getFirstDayOfMonth(int year, int month) {
        Calendar calendar = createCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // The date is read back from the calendar, so an out-of-range month normalizes. For
        // example, (2023, 13) gives 2024-01-01.
        return new DayBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Get the seven days of the week containing the given date.
     */
    public static List<DayBean> getWeekDays(int year, int month, int day) {
        List<DayBean> days = new ArrayList<>();
        // A Wednesday (4) gives start -3, so the loop covers day-3 to day+3, which is Sunday to
        // Saturday.
        int start = (1 - getWeekdayOfDate(year, month, day));

        for (int i = start; i < start + 7; i++) {
            Calendar calendar = createCalendar();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day + i);

            DayBean dayBean = new DayBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // Every day is marked CURRENT_MONTH, even when the week spans two months.
            dayBean.state = DayState.CURRENT_MONTH;
            days.add(dayBean);
        }

        return days;
    }

    public static int getDefaultOffset() {
        return 0;
    }

    /**
     * Return this week's first day millisecond
     */
    public static long getWeekStartMillis(int year, int month, int day) {
        int dayOfWeek = getWeekdayOfDate(year, month, day);
        Calendar calendar = createCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Steps back weekday-1 days to the first day of the week.
        calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 1);

        // Zeroing the time makes every day in the same week return the same value.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 42 days (six weeks) shown for the month, including days of the previous and next month.
     */
    public static List<DayBean> getMonthGrid(int year, int month) {
        List<DayBean> days = new ArrayList<>();

        int countDays = getDaysInMonth(year, month);
        // If the 1st is a Wednesday (offset 4), start is -2. Cells -2, 0 and 0 become the last
        // three days of the previous month, since day 0 is its last day. Six weeks of 42 cells
        // always fit at most 6 leading days plus 31.
        int start = (2 - getFirstDayOffset(year, month));

        for (int i = start; i < start + 42; i++) {
            Calendar calendar = createCalendar();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, i);

            DayBean dayBean = new DayBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // Cells at or below 0 belong to the previous month, and cells past the month's length
            // belong to the next.
            dayBean.state = i <= 0 ? DayState.PAST_MONTH : (i > countDays ? DayState.NEXT_MONTH : DayState.CURRENT_MONTH);

            days.add(dayBean);
        }

        return days;
    }

    /**
     * Selected day, today by default
     */
    public static DayBean getSelectedOrToday() {
        // Falls back to getToday until a day has been selected.
        return selectedDay == null ? getToday() : selectedDay;
    }

    /**
     * @return Week start day.
     */
    public static DayBean getWeekStartDay(int year, int month, int day) {
        return dayFromMillis(getWeekStartMillis(year, month, day));
    }

    /**
     * Millisecond at the start of the given day.
     */
    public static long getDayStartMillis(int year, int month, int day) {
        Calendar calendar = createCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * @return A new DayBean with its default date.
     */
    public static DayBean getToday() {
        return new DayBean();
    }

    /**
     * Get calendar start type.
     */
    public static WeekType getWeekStartType() {
        // Only Sunday is returned, so getWeekdayOfDate always takes its Sunday branch.
        return WeekType.Sunday;
    }

    /**
     * Create and initialize Calendar object.
     *
     * @return New Calendar object with system's default timezone.
     */
    private static Calendar createCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

}
