package cn.com.valsavel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.util.IntentUtils;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.ui.dialog.MessageDialog;
import com.pelnevo.common.ui.dialog.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. Subclasses set their own layout after super.onCreate. The screen
 * receives every EventBus event through onEventMainThread while it exists, and reports its page
 * name to Umeng between onResume and onPause.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    protected Context context;
    private LoadingDialog loadingDialog;
    private String pageName;

    /**
     * Sets activity and context to this screen and registers it on the EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the Umeng page under the name set by setPageName, or the class name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengManager.onActivityResume(this, getPageName());
    }

    /**
     * Ends the Umeng page started in onResume, under the same name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UmengManager.onActivityPause(this, getPageName());
    }

    /**
     * Closes the loading dialog and leaves the EventBus.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every event posted on the EventBus; subclasses override it to handle theirs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    /**
     * Names the page for the statistics.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private String getPageName() {
        return TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName;
    }

    /**
     * Sets the title of this screen.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Saves the extras of the launching intent into the state bundle.
     */
    protected void saveIntentParams(Bundle outState) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            outState.putAll(intent.getExtras());
        }
    }

    /**
     * Shows the loading dialog, once, unless the screen is finishing.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setCancelable(true).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it is showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Tells whether the loading dialog is showing.
     */
    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Shows a short toast; empty messages are ignored.
     */
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Shows a long toast; empty messages are ignored.
     */
    public void showLongToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message in a dialog with a confirm button.
     */
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(this, null, message);
    }

    /**
     * Shows a titled message with a confirm button.
     */
    public void showDialog(String title, String message) {
        DialogUtils.showMessageDialog(this, title, message);
    }

    /**
     * Shows a message whose confirm button runs the listener.
     */
    public void showDialog(String message, View.OnClickListener listener) {
        DialogUtils.showMessageDialogWithListener(this, null, message, listener);
    }

    /**
     * Asks to confirm: the confirm button runs the listener, cancel only closes the dialog.
     */
    public void showDialog(String title, String message, View.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        new MessageDialog.Builder(this)
                .setTitleText(title)
                .setMessage(message)
                .setPositiveButton(getString(AppResources.Strings.confirm), listener)
                .setNegativeButton(getString(AppResources.Strings.cancel), null)
                .build()
                .show();
    }

    /**
     * Reports a request error on this screen, see handleErrorWithContext.
     */
    public void handleError(ErrorCode errorCode) {
        handleErrorWithContext(this, errorCode);
    }

    /**
     * An expired login or a kick-out clears the session and opens the login screen in a new task;
     * any other error is shown as a toast.
     */
    public static void handleErrorWithContext(Context context, ErrorCode errorCode) {
        if (errorCode == null || context == null) {
            return;
        }
        ToastUtils.showToast(errorCode.getMessage(context));
        if (errorCode == ErrorCode.RESULT_ERROR_LOGIN_EXPIRED || errorCode == ErrorCode.RESULT_ERROR_KICKOUT) {
            IntentUtils.clearAppState(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
