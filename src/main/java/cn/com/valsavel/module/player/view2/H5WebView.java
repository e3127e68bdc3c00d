/*
 * Hosts a WebView inflated from a layout, loads an H5PlayerBean's URL and keeps a playing flag for
 * it. load and resume set the flag, pause clears it, and a layout-change listener resumes the
 * WebView while it is set. Pages can call doLMSSetValue through a JavaScript bridge named android,
 * which only logs the value. destroy tears the WebView down and nulls it; release calls it and
 * also clears the flag and bean. Afterwards resume and load return early, and pause and destroy
 * skip the WebView.
 */
package cn.com.valsavel.module.player.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.base.WebViewHelper;
import cn.com.valsavel.module.player.bean.H5PlayerBean;
import cn.com.valsavel.module.player.bean.PlayerBean;

import com.pelnevo.common.utils.LogUtils;

public class H5WebView extends FrameLayout {
    protected FrameLayout rootLayout;
    private WebView webView;
    private Context context;
    /**
     * True after load or resume, false after pause or release; read by the layout listener.
     */
    private boolean playing = false;
    /**
     * Set by load even when the WebView is gone, so getPlayBean reports the last requested bean
     * until release.
     */
    private H5PlayerBean playerBean;

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this view, so rootLayout is
        // this instance.
        rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.h5_web_view, this);
        this.context = context;
        // context is assigned first because setupWebView reads its cache directory.
        setupWebView();
        setClickable(true);
    }

    private void setupWebView() {
        // The WebView comes from the inflated layout, so the layout must contain this id.
        webView = (WebView) findViewById(AppResourceIds.IdRes.web_view);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        WebViewHelper.init(webView);
        webView.setWebViewClient(new H5WebViewClient());
        WebSettings webSettings = webView.getSettings();
        // The cache path is set before the app cache is enabled.
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes JsBridge to page scripts as the global object android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // A layout change resumes the WebView while playing, including a move between parents on
        // rotation. After pause() it stays paused. The playing flag is not updated here.
        webView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (playing)
                    webView.onResume();
            }
        });
    }

    /**
     * Every override defers to the default behaviour; page start and finish are also logged.
     */
    private class H5WebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.errorObject(this, "onPageFinished==" + url);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.errorObject(this, "onPageStarted==" + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Methods here are callable from page JavaScript; the progress value is only logged and does
     * not reach the position tracked by H5PlayerView.
     */
    public class JsBridge {

        @JavascriptInterface
        public void doLMSSetValue(int progress) {
            LogUtils.error("doLMSSetValue", "progress===" + progress);

        }

    }

    /**
     * Does nothing after destroy, leaving the playing flag unchanged.
     */
    public void resume() {
        if (webView == null)
            return;
        webView.onResume();
        playing = true;
    }

    public void load(H5PlayerBean bean) {
        // The bean is stored before the null check, so after destroy getPlayBean changes though
        // nothing loads.
        playerBean = bean;
        if (webView == null) {
            return;
        }
        webView.loadUrl(bean.getUrl());
        // Marked playing when loading is requested, not when the page finishes.
        playing = true;
    }

    public void pause() {
        if (webView != null)
            webView.onPause();
        // The flag is cleared even when no WebView exists.
        playing = false;
    }

    public void release() {
        destroy();
        playing = false;
        playerBean = null;
    }

    public void destroy() {
        // Clients and the bridge are unhooked before destroy, and a second call is a no-op because
        // webView is then null.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("android");
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Returns the bean from the last load, or null before any load and after release.
     */
    public PlayerBean getPlayBean() {
        return playerBean;
    }

}
