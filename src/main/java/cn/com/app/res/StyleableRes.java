package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource styleables and their indexes of the app under the names these screens use; each field is the generated R value.
 */
public final class StyleableRes {

    public static final int[] photoGridView = R.styleable.photoGridView;
    public static final int photoGridView_columnCount = R.styleable.photoGridView_columnCount;
    public static final int photoGridView_spacing = R.styleable.photoGridView_spacing;
}
