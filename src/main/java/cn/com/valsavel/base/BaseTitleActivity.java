package cn.com.valsavel.base;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.valsavel.R;

/**
 * Screen whose layout, given by getLayoutId, holds a title bar and a WebView with the id
 * web_view. A subclass may supply a presenter through createPresenter.
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected WebView webView;
    protected BasePresenter presenter;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    /**
     * Sets the layout, finds the web view and creates the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = findViewById(R.id.web_view);
        presenter = createPresenter();
    }

    /**
     * Marks a screen's presenter.
     */
    public interface BasePresenter {
    }
}
