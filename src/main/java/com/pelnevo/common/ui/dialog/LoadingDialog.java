/*
 * A dialog with an animated image and optional text, configured through Builder. build hands the
 * Builder itself to the dialog. initView reads the message and cancel flags from it in onCreate,
 * so Builder changes made after build but before the first show still apply. The window's width
 * wraps its content rather than taking a share of the screen.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevo.common.AppResources;

public class LoadingDialog extends Dialog {
    private Context context;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable, canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Text shown under the animation.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether a tap outside the dialog cancels it.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context, AppResources.Styles.dialogTheme);
            dialog.setBuilder(this);
            return dialog;
        }
    }

    /**
     * Must be set before the first show, because initView reads its fields in onCreate; build sets
     * it.
     */
    private Builder builder;

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }


    /**
     * Runs once, from onCreate. Builder changes made after that do not reach a dialog that has
     * already been created.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(AppResources.Layouts.loadingDialog, null);
        setContentView(mainView);
        ImageView loadingView = mainView.findViewById(AppResources.Ids.loadingImage);
        TextView messageView = mainView.findViewById(AppResources.Ids.message);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, AppResources.Anims.loading);
        loadingView.startAnimation(operatingAnim);
        // A null or empty message hides the text view, leaving only the animation.
        if (TextUtils.isEmpty(builder.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(builder.message);
        }
        // Both flags default to false. Outside taps cancel only after
        // setCanceledOnTouchOutside(true), and back only after setCancelable(true).
        this.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        this.setCancelable(builder.cancelable);
        // WRAP_CONTENT lets the window take the inflated layout's width, unlike the
        // screen-fraction widths used by the other dialogs.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

}
