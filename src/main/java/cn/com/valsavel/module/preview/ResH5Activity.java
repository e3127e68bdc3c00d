/*
 * Shows a web resource from the "res_bean" extra in the base web view screen, titled with the
 * resource name. No JavaScript interface is supplied, and the chrome client is cleared.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;

import cn.com.app.R;
import cn.com.valsavel.base.BaseWebViewActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.CommonTitleBar;

public class ResH5Activity extends BaseWebViewActivity {

    private BaseResBean resBean;
    private CommonTitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_h5;
    }

    @Override
    protected JsInterface getJsInterface() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resBean = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        if (resBean == null) return;
        webView.setWebChromeClient(null);
        // With an empty path nothing loads, but the title is still set.
        if (!StringUtils.isEmpty(resBean.getResPath())) {
            loadUrl(resBean.getResPath());
        }
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(resBean.getResName());
        setPageName("资源-查看H5");
    }
}
