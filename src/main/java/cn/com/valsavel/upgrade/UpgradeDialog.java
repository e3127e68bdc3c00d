/*
 * Shows an upgrade prompt built from a VersionBean, with the version name, the description, and
 * ignore, close and update buttons. A dialog built with the constructor is filled in on its first
 * show, when onCreate runs initDialog to inflate the layout, bind views, apply any version already
 * set and size the window. showVersion stores a version, refreshes whatever views are already
 * bound and shows the dialog. A mandatory version hides ignore and close and makes the dialog
 * uncancelable. The update button dismisses the dialog and then opens either a market page for
 * this app or a fixed web address, chosen by IntentUtils.isFlagEnabled.
 */
package cn.com.valsavel.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.util.IntentUtils;

import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.AppUtils;

public class UpgradeDialog extends Dialog {
    /**
     * The default is replaced by the constructor's layoutRes, which must contain the ids bindViews
     * looks up for those views to be used.
     */
    private int layoutRes = AppResourceIds.LayoutRes.dialog_upgrade;
    /**
     * Fraction of the screen width the dialog window takes.
     */
    private double widthRatio = 0.8;
    private VersionBean versionBean;

    /**
     * Used for resources, inflation, the screen width and starting activities.
     */
    protected Context context;
    private TextView versionNameView;
    private TextView descriptionView;
    private View ignoreButton;
    private View updateButton;
    private View closeButton;

    public UpgradeDialog(Context context, int layoutRes) {
        super(context, AppResourceIds.StyleRes.DialogTheme);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * An id missing from the inflated layout leaves its field null, which refreshViews tolerates.
     */
    private void bindViews() {
        versionNameView = findViewById(AppResourceIds.IdRes.upgrade_version_name);
        descriptionView = findViewById(AppResourceIds.IdRes.upgrade_description);
        ignoreButton = findViewById(AppResourceIds.IdRes.upgrade_ignore);
        updateButton = findViewById(AppResourceIds.IdRes.upgrade_update);
        closeButton = findViewById(AppResourceIds.IdRes.upgrade_close);
    }

    private void refreshViews() {
        // Does nothing until a version is set, and skips views not bound. It runs from both
        // showVersion and onCreate. Calling showVersion before the first show leaves the views null
        // here, and onCreate fills them during show().
        if(this.versionBean != null){
            Resources resources = this.context.getResources();
            if (this.versionNameView != null) {
                try {
                    // The format string's placeholder takes the version name; a format failure is
                    // printed and leaves the text unchanged.
                    String s = String.format(resources.getString(AppResourceIds.StringRes.upgrade_version_format), versionBean.getVersionName());
                    this.versionNameView.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.descriptionView != null) {
                this.descriptionView.setText(versionBean.getDescription());
            }
            // A non-mandatory version lets the back key dismiss the dialog and shows both extra
            // buttons.
            if (!versionBean.isMandatory()) {
                // 非强制更新显示取消按钮
                setCancelable(true);
                if(this.ignoreButton != null){
                    this.ignoreButton.setVisibility(View.VISIBLE);
                    this.ignoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records this version's number as ignored before closing.
                            AppSettings.getInstance().setUpdateIgnoreVersion(versionBean.getVersionNum());
                            dismiss();
                        }
                    });
                }
                if(this.closeButton != null){
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            } else {
                // 必须更新
                if(this.ignoreButton != null){
                    this.ignoreButton.setVisibility(View.GONE);
                }
                if(this.closeButton != null){
                    this.closeButton.setVisibility(View.GONE);
                }
                // Mandatory mode leaves no cancel path besides the update button, which also
                // dismisses.
                setCancelable(false);
            }
            if(this.updateButton != null){
                this.updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exceptions thrown by either opener are only printed; openMarket catches
                        // its own failures and shows a toast instead.
                        dismiss();
                        try {
                            if (IntentUtils.isFlagEnabled()) {
                                openMarket();
                            } else {
                                openBrowser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void initDialog(){
        // Inflated with no parent; bindViews must run before refreshViews so the views exist when
        // the version is applied.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(view);
        bindViews();
        refreshViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The int cast truncates: a 1080 px screen gives 864 px, and a 1079 px one gives 863.
        lp.width = (int) (AppUtils.getScreenWidth(context) * widthRatio);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Calling this again replaces the version, resets text and visibility, and installs new
     * listeners on bound views.
     */
    public void showVersion(VersionBean versionBean){
        this.versionBean = versionBean;
        refreshViews();
        show();
    }

    public void openBrowser() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Opens the address in NetUrls.privacyLabel with whatever app handles the VIEW action;
        // exceptions propagate to the caller.
        Uri content_url = Uri.parse(NetUrls.privacyLabel);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public void openMarket() {
        try {
            String pkg = context.getPackageName();
            if (pkg != null) {
                // Asks the com.android.vending package for this app's own details page; if no such
                // activity exists, the exception is caught and a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                // NEW_TASK lets the start work even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context.getString(AppResourceIds.StringRes.open_market_failed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate once, on the first show, so the views are bound only from then on.
        initDialog();
    }
}
