/*
 * Shows a fixed, non-cancelable confirmation dialog before the level test. Its start button opens
 * LevelTestActivity and then closes the dialog. Its cancel button only closes it.
 */
package cn.com.valsavel.module.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.resources.AppResourceIds;
import com.pelnevo.common.ui.dialog.BaseDialog;

/**
 * 测试开始的弹窗
 */
public class LevelStartDialog extends BaseDialog {

    private View startButton;
    private View cancelButton;

    public LevelStartDialog(Context context) {
        super(context);
        configureDialog(context);
    }

    /**
     * The dialog can be closed only through its buttons, because both back-press cancel and
     * outside-touch cancel are turned off; the width ratio is 0.8.
     */
    private void configureDialog(Context context) {
        setLayoutRes(AppResourceIds.LayoutRes.dialog_level_start);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setWidthRatio(0.8);
    }

    private void startLevelTest(View view) {
        // The test screen is launched before dismiss, so the dialog closes after the new activity
        // is requested.
        Intent intent = new Intent(context, LevelTestActivity.class);
        context.startActivity(intent);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void bindViews() {
        startButton = findViewById(AppResourceIds.IdRes.btn_start_test);
        cancelButton = findViewById(AppResourceIds.IdRes.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        startButton.setOnClickListener(this::startLevelTest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached here, after super.onCreate, rather than in the constructor.
        bindViews();
    }
}
