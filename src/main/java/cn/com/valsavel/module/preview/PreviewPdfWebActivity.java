/*
 * Displays a PDF in the inherited WebView by loading the app's bundled pdf.js index page with a
 * PDF URL appended as its query string.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;

import cn.com.valsavel.app.R;
import cn.com.valsavel.base.BaseTitleActivity;
import cn.com.valsavel.module.preview.bean.PreviewResBean;

import com.pelnevo.common.ui.CommonTitleBar;

/**
 * WebView显示pdf
 */
public class PreviewPdfWebActivity extends BaseTitleActivity {
    private CommonTitleBar titleBar;
    private String url;
    private PreviewResBean resource;

    @Override
    protected int getLayoutId() {
        return R.layout.preview_activity_pdf_web;
    }

    @Override
    protected BaseTitleActivity.BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onBackPressed() {

        // A back press closes the activity directly.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = (PreviewResBean)getIntent().getSerializableExtra("preview_resource");
        titleBar = findViewById(R.id.title_bar);

        // The bundled viewer page needs JavaScript, and the zoom settings allow pinch zoom along
        // with on-screen zoom controls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);

        url = "http://files.example/pdf/6664008313790791680.pdf";

        // The URL is appended raw after "?" with no encoding, so the viewer page receives it as
        // the whole query string.
        webView.loadUrl("file:///android_asset/pdfjs/index.html?" + url);

    }
}
