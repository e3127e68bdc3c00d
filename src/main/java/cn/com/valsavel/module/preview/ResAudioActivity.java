/*
 * Plays one audio resource taken from the intent's "res_bean" extra and drives a player screen
 * with a rotating disc, a time label, a seek bar and play/pause buttons. onCreate reads the bean,
 * then initViews binds the views, prepares playback on the shared AudioPlayer instance and starts
 * listening for network changes. Player callbacks feed onAudioStateChanged, which sets button
 * visibility, seek bar state, disc rotation and dialogs, and updateProgress, which moves the time
 * label and seek bar. The duration set by showDuration caps every progress value. onDestroy
 * unregisters the network callback, stops the animation and releases the player.
 */
package cn.com.valsavel.module.preview;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.audio.AudioBean;
import cn.com.valsavel.audio.AudioPlayer;
import cn.com.valsavel.audio.AudioState;
import cn.com.valsavel.audio.Player2;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;

public class ResAudioActivity extends BaseActivity {
    /**
     * Resource read from the intent; when it is null, onCreate returns before any view, player or
     * callback is set up.
     */
    private BaseResBean resBean;

    private TextView titleView;
    private ImageView discImage;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView durationView;
    private ImageView playButton;
    private ImageView pauseButton;

    /**
     * Total length in the player's position units, set only by showDuration; it stays 0 until the
     * Prepared state reports a real duration.
     */
    private int duration;
    private AudioPlayer audioPlayer;
    private AudioBean audioBean;
    /**
     * Last state the player reported; onAudioStateChanged reads it to decide whether the play
     * button is enabled.
     */
    private AudioState audioState;
    ConnectivityManager connectivityManager;
    /**
     * Created on the first playing state, paused whenever playback stops, and discarded by
     * stopRotation.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Retry dialog, created on the first Error state and reused after that; while it is showing,
     * the network dialog is not shown.
     */
    private Dialog errorDialog = null;
    /**
     * Created on the first network failure and reused after that, so the same dialog is hidden and
     * shown again.
     */
    private Dialog networkErrorDialog;

    /**
     * Registered by registerNetworkCallback and unregistered in onDestroy.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // The dialog is hidden only when AppUtils also reports a working connection, not just
            // because some network became available.
            if (AppUtils.isNetworkAvailable()) {
                LogUtils.info("PreviewAudioActivity", "networkCallback==onAvailable isconnect:true");
                dismissNetworkErrorDialog();
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogUtils.info("PreviewAudioActivity", "networkCallback==onLost");
            // The callback comes on the connectivity thread; the dialog is shown on the main one.
            runOnUiThread(() -> showNetworkErrorDialog());
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    /**
     * Also runs from the retry button of the error dialog, so it can run many times; each call
     * replaces audioBean and the listener on the same shared player, then prepares again. Without
     * a network it shows the dialog and still goes on to prepare.
     */
    public void setPlayUrl() {

        if (resBean == null) return;

        boolean isNetwork = AppUtils.isNetworkAvailable();
        if (!isNetwork) {
            showNetworkErrorDialog();
        }
        LogUtils.error("PreviewAudioActivity", "setPlayUrl==" + resBean.getResPath());
        // The first AudioBean argument is 1 for URI_FILE paths and 0 for every other uri type.
        if (resBean.getUriType() == UriType.URI_FILE) {
            audioBean = new AudioBean(1, resBean.getResPath());
        } else {
            audioBean = new AudioBean(0, resBean.getResPath());
        }
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setListener(new Player2.PlayerListener() {
            @Override
            public void onProgress(int current) {
                // Ignores the value passed in and reads the position from the player itself.
                updateProgress(audioPlayer.getCurrentPosition());
            }

            @Override
            public void onSeekTo(int current) {

            }

            @Override
            public void onStateChanged(AudioState state, String msg) {
                onAudioStateChanged(state, msg);
            }
        });
        audioPlayer.prepare(audioBean);
    }

    /**
     * Clamps the position to duration: with duration 120000 a time of 125000 is shown as 120000.
     * Before Prepared, duration is 0, so any positive time shows as 0 and the seek bar is left
     * alone.
     */
    private void updateProgress(int time) {
        if (time > duration) {
            time = duration;
        }
        currentTimeView.setText(TimeUtils.formatDurationColon(time));
        if (duration != 0) {
            seekBar.setProgress(time);
        }
    }

    private void onPlayClicked(View view) {
        audioPlayer.start();
    }

    private void onPauseClicked(View view) {

        audioPlayer.pause();
    }

    /**
     * 专门处理视图更新
     */
    private void onAudioStateChanged(AudioState state, String msg) {
        LogUtils.error("AudioPlayView", "updateViewByState==" + audioState);
        audioState = state;
        if (state.isSeekable()) {
            seekBar.setEnabled(true);
            seekBar.setAlpha(1f);
        } else {
            seekBar.setEnabled(false);
            seekBar.setAlpha(0.3f);
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            startRotation();
        } else {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            pauseRotation();
        }
        if (audioState != null && audioState.isStartable()) {
            playButton.setAlpha(1f);
            playButton.setEnabled(true);
        } else {
            playButton.setAlpha(0.3f);
            playButton.setEnabled(false);
        }

        // Prepared is the point where the duration is known, so it sets the label and seek bar
        // range; Error swaps the network dialog for the retry dialog.
        if (state == AudioState.Prepared) {
            dismissNetworkErrorDialog();
            showDuration(audioPlayer.getDuration());
        } else if (state == AudioState.Error) {
            dismissNetworkErrorDialog();
            showErrorDialog();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_preview);
        resBean = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        if (resBean == null) return;
        initViews();
        setPageName("资源-播放音频");
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_name);
        discImage = findViewById(R.id.disc_image);
        currentTimeView = findViewById(R.id.tv_time_current);
        seekBar = findViewById(R.id.seek_bar);
        durationView = findViewById(R.id.tv_time_total);
        playButton = findViewById(R.id.btn_play);
        pauseButton = findViewById(R.id.btn_pause);
        titleView.setText(resBean.getResName());

        // Views are bound before this call because the player listener installed here updates
        // them. The label and seek bar are then reset to 0, and the seek bar stays disabled until
        // a seekable state arrives.
        setPlayUrl();
        registerNetworkCallback();
        updateProgress(0);
        showDuration(0);
        seekBar.setEnabled(false);

        playButton.setOnClickListener(this::onPlayClicked);
        pauseButton.setOnClickListener(this::onPauseClicked);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the user lifts the thumb, so dragging does not send a seek for every
            // step. The progress can go straight to seekTo because the seek bar range was set from
            // the player's duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    audioPlayer.seekTo(ResAudioActivity.this.seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Uses the same value as the seek bar maximum, so seek bar progress maps one to one onto
     * player positions.
     */
    private void showDuration(int total) {
        this.duration = total;
        durationView.setText(TimeUtils.formatDurationColon(total));
        seekBar.setMax(total);
    }


    /**
     * Not shown while the retry dialog is up. The first call creates the dialog through
     * DialogUtils; later calls only show it again if it is hidden. Its button listener does
     * nothing.
     */
    private void showNetworkErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        if (networkErrorDialog == null) {
            networkErrorDialog = DialogUtils.showMessageDialogWithListener(activity, null, getString(R.string.network_error_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            if (!networkErrorDialog.isShowing()) {
                networkErrorDialog.show();
            }
        }
    }

    private void dismissNetworkErrorDialog() {
        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            networkErrorDialog.dismiss();
        }
    }

    /**
     * The first button prepares playback again through setPlayUrl; the second button's listener
     * does nothing.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = DialogUtils.showTwoButtonDialog(activity, getString(R.string.play_error_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPlayUrl();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
        }
    }

    /**
     * 注册网络连接监听
     */
    private void registerNetworkCallback() {
        // On API 26 and above it follows the default network; on API 21 to 25 it uses a request
        // built with default settings. Below API 21 no callback is registered, though
        // connectivityManager is still set.
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
            final NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    /**
     * 取消网络连接监听
     */
    private void unregisterNetworkCallback() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    // 启动旋转动画
    private void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0f, 360f);
            rotateAnimator.setDuration(10000); // 10 seconds
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        }
    }

    // 暂停旋转动画
    private void pauseRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    // 重置/停止旋转动画
    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
            discImage.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkCallback();
        stopRotation();

        if (audioPlayer != null) audioPlayer.release();
    }
}
