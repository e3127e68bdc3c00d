/*
 * Two-method callback that tells a listener something was shown or hidden.
 */
package cn.com.valsavel.module.liveact.ui.fragment;

public interface ActionCallback {
    public void onShow();
    public void onHide();
}
