package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource layouts of the app under the names these screens use; each field is the generated R value.
 */
public final class LayoutRes {

    public static final int dialog_upgrade = R.layout.dialog_upgrade;
    public static final int fragment_main = R.layout.fragment_main;
    public static final int itemPhotoView = R.layout.item_photo_round;
}
