/*
 * A dialog that shows an optional title, a message and up to two buttons. Builder collects texts
 * and listeners and copies them into a new dialog through its setters. The views are built only in
 * onCreate through initView, so values set after the first show never reach the screen. Each
 * button dismisses the dialog before calling its listener. The window width depends on screen
 * orientation.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.utils.AppUtils;

public class MessageDialog extends Dialog {
    /**
     * Stays null unless setContext is called; initView then falls back to getContext().
     */
    private Context context;
    private String title, positiveText, message, negativeText;
    private View.OnClickListener positiveListener, negativeListener;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Texts and listeners stay null unless set. A null title or button text hides the matching
     * view, and a null listener leaves that button only dismissing the dialog.
     */
    public static class Builder {
        private Context context;
        private String title, positiveText, message, negativeText;
        private View.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Uses the shared dialog theme and passes the Builder's context explicitly, so initView
         * inflates with that context rather than getContext().
         */
        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(context, AppResources.Styles.dialogTheme);
            dialog.setContext(context);
            dialog.setMessage(message);
            dialog.setTitleText(title);
            dialog.setPositiveButton(positiveText, positiveListener);
            dialog.setNegativeButton(negativeText, negativeListener);
            return dialog;
        }
    }

    /**
     * Reads the stored fields once. Every setter must run before the first show, and the content
     * is rebuilt only if onCreate runs again.
     */
    public void initView() {
        if (context == null) {
            context = getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(AppResources.Layouts.messageDialog, null);
        setContentView(mainView);
        TextView titleView = mainView.findViewById(AppResources.Ids.title);
        TextView messageView = mainView.findViewById(AppResources.Ids.message);
        TextView confirmButton = mainView.findViewById(AppResources.Ids.confirm);
        TextView cancelButton = mainView.findViewById(AppResources.Ids.cancel);
        View divider = findViewById(AppResources.Ids.divider);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The message is set even when null or empty, so the message view is never hidden, unlike
        // the title and buttons.
        messageView.setText(message);
        if (TextUtils.isEmpty(positiveText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(positiveText);
        }

        if (TextUtils.isEmpty(negativeText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(negativeText);
        }

        // The divider shows only when both buttons are visible. With positive text alone, it and
        // the cancel button are both gone.
        if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // dismiss runs before the listener, so a listener that opens another dialog does so while
        // this one is already closing.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Landscape takes 40% of the screen width and portrait 80%. For example, a 2400-pixel
        // landscape screen gives 960, and a 1080-pixel portrait screen gives 864.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (AppUtils.getScreenWidth(context) * 0.4);
        } else {
            params.width = (int) (AppUtils.getScreenWidth(context) * 0.8);
        }
        dialogWindow.setAttributes(params);
    }

    /**
     * Only affects inflation if called before the first show; Builder always calls it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


}
