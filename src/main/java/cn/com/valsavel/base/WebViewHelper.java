package cn.com.valsavel.base;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and HTML loading shared by the app's web views.
 */
public class WebViewHelper {

    /**
     * Enables script and DOM storage, reads pages as UTF-8 and drops the system's script bridges.
     */
    public static void init(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
    }

    /**
     * Shows an HTML fragment, such as a description, fitted to the view's width. Null shows an
     * empty page.
     */
    public static void loadContent(WebView webView, String content) {
        String html = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
