package cn.com.valsavel.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.valsavel.R;
import cn.com.valsavel.network.NetUrls;

/**
 * Screen around a web view with the id web_view. It shows the loading dialog while a page loads
 * and offers the subclass's JsInterface as "android" to a page of the app's own server (the host
 * of api_base_url) only.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected WebView webView;
    private boolean pageFinished;
    private JsInterface jsInterface;
    private boolean jsInterfaceOffered;

    /**
     * The layout; it must hold a WebView with the id web_view.
     */
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    /**
     * The object offered to the page as "android", or null for none.
     */
    protected abstract JsInterface getJsInterface();

    /**
     * Sets the layout and prepares the web view before the subclass loads a page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = findViewById(R.id.web_view);
        WebViewHelper.init(webView);
        jsInterface = getJsInterface();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While the page has the JsInterface, a link to another server opens in the browser.
                if (jsInterfaceOffered && !isOwnServer(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                hideLoading();
            }
        });
    }

    /**
     * Stops the web view with the screen.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Loads the page at url, with the JsInterface only when it is on the app's own server.
     */
    public void loadUrl(String url) {
        jsInterfaceOffered = jsInterface != null && isOwnServer(url);
        if (jsInterfaceOffered) {
            webView.addJavascriptInterface(jsInterface, "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
        webView.loadUrl(url);
    }

    /**
     * Tells whether url is on the app's own server, the host of api_base_url.
     */
    protected static boolean isOwnServer(String url) {
        return Uri.parse(NetUrls.apiBaseUrl).getHost().equals(Uri.parse(url).getHost());
    }

    /**
     * Shows an HTML fragment in the web view.
     */
    public void loadData(String content) {
        WebViewHelper.loadContent(webView, content);
    }

    /**
     * Tells whether the last page has finished loading.
     */
    public boolean isPageFinished() {
        return pageFinished;
    }

    /**
     * Methods the page may call; subclasses mark them with @JavascriptInterface.
     */
    public abstract static class JsInterface {
        public abstract void back();

        public abstract String getUserId();
    }
}
