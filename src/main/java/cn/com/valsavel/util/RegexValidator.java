/*
 * Checks user input strings against fixed patterns, and every method returns false for null or
 * empty input.
 */
package cn.com.valsavel.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验。
 */
public class RegexValidator {

    public static boolean isEmail(String email) {
        if (!StringUtils.isEmpty(email)) {
            String e_match = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(e_match);
            Matcher m = p.matcher(email);
            return m.matches();
        }
        return false;
    }

    /**
     * Requires at least six non-whitespace characters, including a lowercase and an uppercase
     * letter. Digits are optional, so Abcdef passes and abcdef1 fails.
     */
    public static boolean isPassword(String password) {
        if (!StringUtils.isEmpty(password)) {
            String p_match = "^(?=.*[a-z])(?=.*[A-Z])[^\\s]{6,}$";
            return Pattern.matches(p_match, password);
        }
        return false;
    }

    /**
     * matches() must cover the whole string, so only 6 to 11 plain digits pass. For example,
     * 123456 passes, while 12345 or any number with a leading + fails.
     */
    public static boolean isPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            String ph_match = "[0-9]{6,11}$";
            Pattern pattern = Pattern.compile(ph_match);
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        }
        return false;
    }

    /**
     * Uses find, so a single matching character anywhere in the text is enough to return true.
     */
    public static boolean containsEmoji(String str) {
        if (!StringUtils.isEmpty(str)) {
            String patternString = "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)";
            Pattern pattern = Pattern.compile(patternString, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(str);
            return matcher.find();
        }
        return false;
    }

    /**
     * Returns true only when the whole string matches Android's Patterns.WEB_URL.
     */
    public static boolean isUrl(String urll) {
        if (TextUtils.isEmpty(urll)) {
            return false;
        }
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(urll);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }
}
