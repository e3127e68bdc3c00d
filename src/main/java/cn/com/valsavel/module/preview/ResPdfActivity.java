/*
 * Shows a PDF resource through the base PDF screen and adds only a page name.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;

import cn.com.valsavel.module.base.BasePdfActivity;

public class ResPdfActivity extends BasePdfActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("资源-查看pdf");
    }
}
