package cn.com.valsavel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间字符串格式化。
 */
public class TimeFormatUtils {

    /**
     * Turns a server time such as "2024-01-01T09:30:00Z" (UTC) into local time in the given
     * pattern. A null or unparsable string gives "".
     */
    public static String formatTime(String utcTime, String pattern) {
        if (StringUtils.isEmpty(utcTime)) {
            return "";
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = parser.parse(utcTime);
            return TimeUtils.formatLocal(date.getTime(), pattern);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return TimeUtils.formatLocal(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }
}
