/*
 * Shows one web page inside the activity. onCreate reads the "extra_url" and "extra_title" intent
 * extras, puts the title in the header and makes the back icon finish the activity. It then
 * configures the WebView's settings and client before loading the address, so every setting
 * already applies to the first request.
 */
package cn.com.valsavel.module.me.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private ImageView backButton;
    private String url;
    private String title;
    private TextView titleView;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_web_view);
        url = getIntent().getStringExtra("extra_url");
        title = getIntent().getStringExtra("extra_title");
        titleView = (TextView) findViewById(AppResourceIds.IdRes.web_title);
        // Appending an empty string means a missing title extra shows the literal text "null"
        // instead of passing null to setText.
        titleView.setText(title + "");
        backButton = (ImageView) findViewById(AppResourceIds.IdRes.web_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(AppResourceIds.IdRes.web_view);
        // Takes any objects registered under these three names off the WebView, so page scripts
        // cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true); // 启用JS脚本
        settings.setSupportZoom(true); //支持缩放,默认为true
        settings.setBuiltInZoomControls(true);//设置使用内置的缩放控件
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);//设置支持使用缓存
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Cached copies are used even when expired, and the network is asked only when no cached
        // copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置优先使用缓存
        settings.setDomStorageEnabled(true);
        // Draws page text at 250 percent of its normal size.
        settings.setTextZoom(250);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so a page with a bad certificate is
                // not shown at all.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }
}
