package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource drawables of the app under the names these screens use; each field is the generated R value.
 */
public final class DrawableRes {

    public static final int photoPlaceholder = R.drawable.photo_placeholder;
}
