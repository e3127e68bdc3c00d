/*
 * Callback contract for control bar taps and volume changes that ControlBar forwards to its
 * listener.
 */
package cn.com.valsavel.module.liveact.ui.controlbar;

import cn.com.valsavel.module.liveact.ui.fragment.ActionCallback;

interface ControlEvents {

  interface ControlListener extends ActionCallback {
    void onVolumeChanged(int volume);

    void onHandRaise();

    void onPanelOpen();

    void onCameraToggle();

    void onMicToggle();
  }
}
