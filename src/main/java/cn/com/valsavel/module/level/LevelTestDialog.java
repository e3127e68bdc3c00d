package cn.com.valsavel.module.level;

import android.content.Context;

/**
 * The level test prompt under the name the home page uses; it is the same dialog as
 * LevelStartDialog.
 */
public class LevelTestDialog extends LevelStartDialog {

    public LevelTestDialog(Context context) {
        super(context);
    }
}
