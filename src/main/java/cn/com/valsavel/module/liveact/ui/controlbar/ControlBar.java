/*
 * Fragment that shows the live control bar and forwards hand, mic, camera, panel and volume events
 * to listener2. The volume button only toggles the volume bar locally, and volume values set on
 * the bar are passed on. Views and click handlers are bound in initData.
 */
package cn.com.valsavel.module.liveact.ui.controlbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.liveact.ui.LiveVolumeBarH;
import cn.com.valsavel.module.liveact.ui.fragment.BaseFragment;

public class ControlBar extends BaseFragment {

  private ImageView handButton;
  private ImageView volumeButton;
  private LiveVolumeBarH volumeBar;
  private ImageView micButton;
  private ImageView cameraButton;
  private ViewGroup root;
  /**
   * Receives every event except the volume toggle; the handlers call it directly, so it must be
   * assigned before the user taps anything.
   */
  ControlEvents.ControlListener listener2;

  @Override public void onDestroy() {
    super.onDestroy();
    // Dropped on destroy so the fragment no longer holds the listener.
    listener2 = null;
  }

  private void onRootClick(View v) {
    listener2.onPanelOpen();

  }

  private void onVolumeClick(View v) {
    volumeBar.toggleWithAnim();
  }

  private void onMicClick(View v) {
    listener2.onMicToggle();
  }

  private void onCameraClick(View v) {
    listener2.onCameraToggle();
  }

  private void onHandClick(View v) {
    listener2.onHandRaise();
  }

  @Override public int getLayoutResId() {
    return AppResourceIds.LayoutRes.liveControlBar;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    handButton = (ImageView) findViewById(AppResourceIds.IdRes.handButton);
    volumeButton = (ImageView) findViewById(AppResourceIds.IdRes.volumeButton);
    volumeBar = (LiveVolumeBarH) findViewById(AppResourceIds.IdRes.volumeBar);
    micButton = (ImageView) findViewById(AppResourceIds.IdRes.micButton);
    cameraButton = (ImageView) findViewById(AppResourceIds.IdRes.cameraButton);
    // The fragment's whole content view; taps on the bar outside the buttons open the panel.
    root = (ViewGroup) contentView;

    handButton.setOnClickListener(v -> onHandClick(v));
    cameraButton.setOnClickListener(v -> onCameraClick(v));
    micButton.setOnClickListener(v -> onMicClick(v));
    volumeButton.setOnClickListener(v -> onVolumeClick(v));
    root.setOnClickListener(v -> onRootClick(v));
    // Each volume value set on the bar is forwarded unchanged to listener2.
    volumeBar.setEventListener(new LiveVolumeBarH.VolumeListener() {
      @Override public void onVolumeChanged(int volume) {
        listener2.onVolumeChanged(volume);
      }
    });
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
