/*
 * Provides a shared UTF-8 charset and a null-safe emptiness check in which whitespace-only text
 * does not count as empty.
 */
package cn.com.valsavel.util;

import java.nio.charset.Charset;

/**
 * 字符串工具。
 */
public class StringUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
