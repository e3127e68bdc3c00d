/*
 * Converts between epoch milliseconds, calendar fields and strings. formatIsoUtc writes UTC
 * ISO-8601 text ending in a literal Z, and parseGmtTime reads it back. The Calendar-based methods
 * use the device default zone to find day starts and ends, day-of-year and day-of-week values, and
 * to compare dates. Durations become zero-padded minute and second fields, with an hour field only
 * when needed. Calendar's week-day numbers map to localized names through string resources. Each
 * call creates its own Calendar or SimpleDateFormat, so no formatter state is shared.
 */
package cn.com.valsavel.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import cn.com.resources.AppResourceIds;
import com.pelnevo.common.utils.LogUtils;

public class TimeUtils {
    /**
     * Example: 0 gives "1970-01-01T00:00:00Z". The Z is literal text and matches only because the
     * zone is set to UTC. Returns an empty string if formatting throws.
     */
    public static String formatIsoUtc(long timeMills) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            TimeZone gmtZone = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(gmtZone);
            Date date = new Date(timeMills);
            return sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }


    /**
     * Compares calendar years in the default zone, reusing the same Calendar after reading the
     * current year.
     */
    public static boolean isSameYear(long timeMills) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(timeMills);
        int targetYear = calendar.get(Calendar.YEAR);
        return curYear == targetYear;
    }

    /**
     * Day 1 is the first day of the current year. Calendar is lenient by default, so 0 or a value
     * past the year's end rolls into the neighbouring year instead of failing.
     */
    public static long dayOfYearStartMillis(int dayOfYear) {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.DAY_OF_YEAR, dayOfYear);
        // 清零时分秒
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * YEAR is set before DAY_OF_YEAR, so the day counts within the given year: day 1 is its first
     * day and day 32 is the first of February.
     */
    public static long yearDayStartMillis(int year, int dayOfYear) {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.DAY_OF_YEAR, dayOfYear);
        // 清零时分秒
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Returns Calendar's numbering, 1 for Sunday through 7 for Saturday, which is what getWeekName
     * expects.
     */
    public static int getDayOfWeek(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(startTime);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * month is zero-based as in Calendar, so (y, 0, 31) gives day 31 and (y, 1, 1) gives day 32.
     */
    public static int dayOfYearOf(int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    public static int dayOfYearOfMillis(long time) {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * month is zero-based. Lenient overflow lets a day past the month's end roll into the next
     * month, which dateEndMillis relies on.
     */
    public static long dateStartMillis(int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        // 清零时分秒
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Start of the next day minus one millisecond, which is the last instant of the given day. For
     * (y, 0, 31) it asks for day 32 of January, which rolls over to the start of the first of
     * February.
     */
    public static long dateEndMillis(int year, int month, int day) {
        return dateStartMillis(year, month, day + 1) - 1;
    }

    /**
     * When the text doesn't parse, including null input, the input is logged and the current time
     * is returned instead.
     */
    public static long parseGmtTime(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        TimeZone gmtZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(gmtZone);
        long time;
        try {
            time = sdf.parse(timeStr).getTime();
        } catch (Exception e) {
            LogUtils.error("TimeUtils", "解析GMT时间失败===" + timeStr);
            time = new Date().getTime();
        }
        return time;
    }

    public static String formatDurationColon(int durationMS) {
        return formatDurationWith(durationMS, ":");
    }

    /**
     * Works in whole seconds, dropping any remainder under 1000 ms, and shows the hour field only
     * from one hour up. 3,725,000 ms gives "01:02:05" with ":" as the separator, and 65,000 ms
     * gives "01:05".
     */
    public static String formatDurationWith(int durationMS, String str) {
        int duration = durationMS / 1000;
        int hour = duration / 3600;
        int other = duration % 3600;
        int min = other / 60;
        int second = other % 60;

        StringBuilder timeSb = new StringBuilder();
        if (hour > 0) {
            timeSb.append(padTwoDigits(hour)).append(str);
        }
        timeSb.append(padTwoDigits(min)).append(str).append(padTwoDigits(second));
        return timeSb.toString();
    }

    /**
     * Values 0 to 9 get a leading zero; larger values, such as 100 hours, are returned unchanged.
     */
    public static String padTwoDigits(int num) {
        if (num >= 10) {
            return String.valueOf(num);
        } else {
            return "0" + String.valueOf(num);
        }
    }

    /**
     * Formats in the device zone with the caller's pattern. An invalid pattern makes the
     * constructor throw, which gives an empty string.
     */
    public static String formatLocal(long timeMills, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone gmtZone = TimeZone.getDefault();
            sdf.setTimeZone(gmtZone);
            Date date = new Date(timeMills);
            return sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as formatLocal, but the date is rendered in UTC.
     */
    public static String formatUtcWith(long timeMills, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone gmtZone = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(gmtZone);
            Date date = new Date(timeMills);
            return sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Accepts 1 (Sunday) through 7 (Saturday), as getDayOfWeek returns; any other value leaves
     * resId at -1 and gives an empty string.
     */
    public static String getWeekName(Context context, int dayWeek) {
        String week = "";
        int resId = -1;
        if (dayWeek == 1) {
            resId = AppResourceIds.StringRes.sunday;
        } else if (dayWeek == 2) {
            resId = AppResourceIds.StringRes.monday;
        } else if (dayWeek == 3) {
            resId = AppResourceIds.StringRes.tuesday;
        } else if (dayWeek == 4) {
            resId = AppResourceIds.StringRes.wednesday;
        } else if (dayWeek == 5) {
            resId = AppResourceIds.StringRes.thursday;
        } else if (dayWeek == 6) {
            resId = AppResourceIds.StringRes.friday;
        } else if (dayWeek == 7) {
            resId = AppResourceIds.StringRes.saturday;
        }
        if (resId > 0) {
            week = context.getString(resId);
        }
        return week;
    }

    /**
     * Both instants are read in the default zone and compared by year and day-of-year, so the same
     * calendar day in different years does not match.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar appDate = Calendar.getInstance();
        appDate.setTimeInMillis(time1);
        int appYear = appDate.get(Calendar.YEAR);
        int appDay = appDate.get(Calendar.DAY_OF_YEAR);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(time2);
        int todayYear = today.get(Calendar.YEAR);
        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        return appYear == todayYear && appDay == todayDay;
    }
}
