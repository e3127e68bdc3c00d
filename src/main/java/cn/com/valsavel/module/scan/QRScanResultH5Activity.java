/*
 * Opens a web page chosen by the scanned text passed in the "data" extra. handleScanResult first
 * tries to read the text as an AppScanResult JSON object and loads its data field if that field is
 * a URL. If parsing yields nothing, it loads the raw text when that is a URL. In any other case it
 * shows a dialog whose confirm button closes the screen. JsBridge gives page scripts the raw scan
 * text and the current user id, and lets the page close the screen.
 */
package cn.com.valsavel.module.scan;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseWebViewActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.scan.bean.AppScanResult;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.RegexValidator;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnevo.common.ui.dialog.MessageDialog;

/**
 * 二维码扫描结果H5
 */

public class QRScanResultH5Activity extends BaseWebViewActivity {
    /**
     * Raw scanned text; it is kept so JsBridge.getActivityId can return it to the page.
     */
    private            String  scanData;
    private            boolean loaded = false;

    /**
     * When the JSON parses but its data field is not a URL, the raw text is not tried as a URL; it
     * goes straight to the invalid-code dialog.
     */
    private void handleScanResult(String result) {
        AppScanResult appScanResult = parseResult(result);
        if (appScanResult != null) {
            if (RegexValidator.isUrl(appScanResult.getData())) {
                loadBuiltUrl(appScanResult.getData());
                return;
            }
        } else {
            if (RegexValidator.isUrl(result)) {
                loadUrl(result);
                return;
            }

        }
        showMessage(getString(AppResourceIds.StringRes.scan_code_invalid));
    }

    /**
     * Returns null for malformed JSON, which sends handleScanResult to its raw-text branch.
     */
    private AppScanResult parseResult(String json) {
        try {
            return new Gson().fromJson(json, AppScanResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void loadBuiltUrl(String url) {
        // The user's id and token go only to the app's own server.
        if (isOwnServer(url)) {
            url = buildUrl(url);
        }
        loadUrl(url);
    }

    private String buildUrl(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        String language = "en";
        int languageType = LanguageHelper.getLanguageType(this);
        switch (languageType) {
            case 1:
                language = "zh";
                break;
            case 4:
                language = "jp";
                break;
        }
        if (url.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        stringBuilder.append("userId=" + UserSession.getInstance().getUserId());
        stringBuilder.append("&language=" + language);
        stringBuilder.append("&appType=" + 1);
        stringBuilder.append("&token=" + UserSession.getInstance().getTokenId());
        return stringBuilder.toString();
    }

    /**
     * Shows nothing when activity is null. Confirming the dialog finishes the screen, so an
     * invalid code closes the result page.
     */
    @Override
    public void showMessage(String message) {
        if (activity != null) {
            new MessageDialog.Builder(activity).
                    setTitleText(getString(AppResourceIds.StringRes.dialog_title)).
                    setMessage(message).
                    setPositiveButton(getString(AppResourceIds.StringRes.dialog_confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    QRScanResultH5Activity.this.finish();
                                }
                            }).
                    build().show();
        }
    }

    @Override
    protected BaseWebViewActivity.JsInterface getJsInterface() {
        return new JsBridge();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanData = getIntent().getStringExtra("data");
        handleScanResult(scanData);
    }

    /**
     * Before the page finishes loading, the default back behaviour runs. After that, back walks
     * the web history and closes the screen only when there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (!isPageFinished()) {
            super.onBackPressed();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public class JsBridge extends BaseWebViewActivity.JsInterface {
        /**
         * 返回活动id
         */
        @JavascriptInterface
        public String getActivityId() {
            // Returns the raw scanned text unchanged, whether or not it was JSON.
            return scanData;
        }

        /**
         * 返回用户id
         */
        @Override
        @JavascriptInterface
        public String getUserId() {
            // The string concatenation returns the user id to the page as text.
            return UserSession.getInstance().getUserId() + "";
        }

        @Override
        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }
    }
}
