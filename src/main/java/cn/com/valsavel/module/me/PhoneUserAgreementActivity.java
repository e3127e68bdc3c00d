/*
 * Reuses WebViewActivity for the user agreement screen, adding only its own page name after the
 * base setup.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;

import cn.com.valsavel.module.me.activity.WebViewActivity;

/**
 * 用户协议
 */
public class PhoneUserAgreementActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName("用户协议");
    }
}
