/*
 * A dialog whose content layout, width share of the screen and callback are set, usually through
 * Builder, before its first show. In onCreate it inflates the layout, hands itself to the
 * callback, then sizes its window. The callback also decides, for each key event, whether dispatch
 * stops here. It can also show a single LoadingDialog over itself.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.utils.AppUtils;

public class BaseDialog extends Dialog {
    /**
     * Defaults that apply when neither Builder nor a setter changes them: the message dialog
     * layout and 80% of the screen width.
     */
    private int  layoutRes = AppResources.Layouts.messageDialog;
    private double widthRatio = 0.8;
    private DialogCallback callback;

    protected Context context;
    private LoadingDialog loadingDialog;



    public BaseDialog(Context context) {
        super(context, AppResources.Styles.dialogTheme);
        this.context = context;
    }

    public BaseDialog(Context context,int theme) {
        super(context, AppResources.Styles.dialogTheme);
        this.context = context;
    }

    public static class Builder {
        private Context context;
        private DialogCallback callback;
        private double widthRatio = 0.8;
        private int layoutRes = AppResources.Layouts.messageDialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidthRatio(double widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context, AppResources.Styles.dialogTheme);
            dialog.setLayoutRes(layoutRes);
            dialog.setWidthRatio(widthRatio);
            dialog.setCallback(callback);
            return dialog;
        }

    }

    /**
     * onKeyEvent returns true by default, so a callback that does not override it consumes every
     * key event, Back included.
     */
    public abstract static class DialogCallback {
        public void onCreated(Dialog dialog) {
        }

        public boolean onKeyEvent(KeyEvent event){
            return true;
        }

    }


    /**
     * Runs from onCreate, so the layout, ratio and callback must be set before the first show;
     * later setter calls rebuild nothing. onCreated comes after setContentView so the callback can
     * look up views in the layout. Example: a 1080-pixel screen at ratio 0.8 gives a width of 864.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutRes, null);
        setContentView(view);
        if (callback != null) callback.onCreated(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (AppUtils.getScreenWidth(context) * widthRatio);
        dialogWindow.setAttributes(params);
    }

    //set


    protected void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }



    protected void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }






    /**
     * Any earlier loading dialog is dismissed first, so at most one is held at a time.
     */
    public void showLoading() {
        if (context != null) {
            dismissLoading();
            loadingDialog = new LoadingDialog.Builder(context)
                    .build();
            loadingDialog.show();
        }
    }

    /**
     * The reference is cleared only if the loading dialog was showing. A hidden one stays
     * referenced until the next showLoading replaces it.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true from the callback ends dispatch here. Only a false, or having no callback, passes
        // the event on to Dialog's handling.
        if (callback!=null){
            if (callback.onKeyEvent(event)){
                return true;
            }else {
                return super.dispatchKeyEvent(event);
            }
        }else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

}
