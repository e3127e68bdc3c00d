package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource strings of the app under the names these screens use; each field is the generated R value.
 */
public final class StringRes {

    public static final int count_format = R.string.count_format;
    public static final int empty_tips = R.string.empty_tips;
    public static final int my_course = R.string.my_course;
}
