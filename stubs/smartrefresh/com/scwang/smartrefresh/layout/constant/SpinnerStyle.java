package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x constant.SpinnerStyle (library not served for AndroidX).
 * How a header or footer moves while it is pulled; only Translate is used by the app.
 */
public enum SpinnerStyle {
    Translate
}
