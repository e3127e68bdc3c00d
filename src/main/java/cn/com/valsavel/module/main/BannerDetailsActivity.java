/*
 * Opens the URL from the "extra_url" intent extra in the base activity's web view; back walks the
 * web history before closing the screen.
 */
package cn.com.valsavel.module.main;

import android.os.Bundle;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseWebViewActivity;

public class BannerDetailsActivity extends BaseWebViewActivity {
    private String url = "";

    @Override
    protected int getLayoutId() {
        return AppResourceIds.LayoutRes.activity_banner_details;
    }

    @Override
    protected JsInterface getJsInterface() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Any loading indicator is hidden before navigating back or closing.
        hideLoading();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("Banner详情");
        url = getIntent().getStringExtra("extra_url");
        loadUrl(url);
    }
}
