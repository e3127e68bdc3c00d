package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource flags of the app under the names these screens use; each field is the generated R value.
 */
public final class BoolRes {

    public static final int hide_zero_count = R.bool.hide_zero_count;
    public static final int show_banner = R.bool.show_banner;
}
