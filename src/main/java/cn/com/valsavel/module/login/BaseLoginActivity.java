package cn.com.valsavel.module.login;

import android.view.View;

import cn.com.valsavel.base.BaseActivity;

/**
 * Brief Description: 登录相关页面基类。
 *
 */
public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener {
}
