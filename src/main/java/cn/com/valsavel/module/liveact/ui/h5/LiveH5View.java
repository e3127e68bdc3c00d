/*
 * FrameLayout that hosts a WebView page during a live session and reports close and exit actions
 * through WebEventListener. init inflates the layout, hides the close and error views, configures
 * the WebView and wires the buttons. loadPage starts a load; page finish and load errors both end
 * in the onLoadFinished hook. setVisibility pauses or resumes the WebView. release tears it down,
 * after which loadPage can no longer be used.
 */
package cn.com.valsavel.module.liveact.ui.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.WebViewHelper;

import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DensityAdapter;
import com.pelnevo.common.utils.LogUtils;

public class LiveH5View extends FrameLayout {

  private Context context;
  private WebView webView;
  private ImageView closeButton;

  private WebEventListener eventListener;
  private View exitButton;
  private View errorView;

  public LiveH5View(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    LayoutInflater.from(getContext())
        .inflate(AppResourceIds.LayoutRes.liveH5View, this, true);
    webView = findViewById(AppResourceIds.IdRes.webView);
    closeButton = findViewById(AppResourceIds.IdRes.closeButton);
    errorView = findViewById(AppResourceIds.IdRes.errorView);
    exitButton = findViewById(AppResourceIds.IdRes.exitButton);

    // The close button starts hidden, and setFullScreen keeps it hidden.
    closeButton.setVisibility(GONE);
    errorView.setVisibility(GONE);

    initWebView();

    DensityAdapter.setDensityFromXdpi(context);
    //关闭
    closeButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (eventListener != null) {
          eventListener.onClose();
        }
      }
    });

    //退出
    exitButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        showExitDialog();
      }
    });
  }

  private void showExitDialog() {
    // The first listener confirms, calling onExit and then restoring full screen; the second only
    // restores full screen, so either choice returns to full screen.
    DialogUtils.showTwoButtonDialog(context, context.getString(AppResourceIds.StringRes.exitConfirm),
        new OnClickListener() {
          @Override public void onClick(View v) {
            if (eventListener != null) {
              eventListener.onExit();
            }
            AppUtils.enterFullScreen(context);
          }
        }, new OnClickListener() {
          @Override public void onClick(View v) {
            AppUtils.enterFullScreen(context);
          }
        });
  }

  private void initWebView() {
    WebViewHelper.init(webView);
    // Lets page media start playing without a user tap.
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    WebSettings webSetting = webView.getSettings();
    //设置缓存路径
    webSetting.setAppCachePath(context.getCacheDir().getAbsolutePath());
    //开启缓存机制
    webSetting.setAppCacheEnabled(true);
    // 关闭WebView中缩放按钮
    webSetting.setDisplayZoomControls(false);
    webSetting.setBuiltInZoomControls(false); // 关闭内置的缩放控件
    webSetting.setSupportZoom(false); // 不支持缩放
    // Allows page scripts to open windows without a user action.
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

    //添加与js交互接口
    webView.addJavascriptInterface(new JsBridge(), "android");
    webView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
      }
    });
    // Remote WebView debugging is on only when the application reports debug mode.
    WebView.setWebContentsDebuggingEnabled(
        ValsavelApplication.getInstance().isDebug());
    webView.setWebChromeClient(new WebChromeClient());

    webView.setWebViewClient(new WebViewClient() {

      @Override public void onPageFinished(WebView view, String url) {
        onLoadFinished();
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors also call onLoadFinished, so the hook runs whether or not the load succeeds.
        super.onReceivedError(view, request, error);
        onLoadFinished();
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request,
          WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        onLoadFinished();
      }

      // Returning false lets this WebView load every navigation itself instead of handing it to
      // another app.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });
  }

  /**
   * Clients and the JS bridge are detached and the view is taken out of its parent before
   * destroy(). Setting webView to null makes a second release do nothing.
   */
  public void release() {
    if (webView != null) {
      webView.setWebViewClient(null);
      webView.setWebChromeClient(null);
      webView.removeJavascriptInterface("android");

      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
      LogUtils.error("xyLive", "H5 清空缓存");
    }
  }

  public void loadPage(String url) {
    onLoadStart();
    // url must not be null, since toString() is called on it before loading.
    LogUtils.errorObject(this, "webview url==" + url.toString());
    webView.loadUrl(url);
  }

  /**
   * Empty hook called at the start of loadPage.
   */
  public void onLoadStart() {

  }

  public void onLoadFinished() {

  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * Hides the close button whatever screenFull is.
   */
  public void setFullScreen(boolean screenFull) {
    closeButton.setVisibility(View.GONE);
  }

  public void setOnEventListener(WebEventListener listener) {
    this.eventListener = listener;
  }

  /**
   * GONE pauses the WebView and any other visibility resumes it. Exceptions are caught and
   * printed, including the NullPointerException thrown after release.
   */
  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    try {
      if (visibility == GONE) {
        webView.onPause();
      } else {
        webView.onResume();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * onClose comes from the close button, and onExit only after the exit dialog is confirmed.
   */
  public static interface WebEventListener {
    void onClose();

    void onExit();
  }

  public class JsBridge {
    /**
     * Called from page script with a progress value; it is only logged.
     */
    @JavascriptInterface public void doLMSSetValue(int progress) {
      LogUtils.error("doLMSSetValue", "progress===" + progress);
    }
  }
}
