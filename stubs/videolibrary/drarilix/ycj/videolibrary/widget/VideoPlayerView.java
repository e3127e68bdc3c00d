package drarilix.ycj.videolibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import drarilix.ycj.videolibrary.R;
import drarilix.ycj.videolibrary.utils.VideoPlayUtils;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's VideoPlayerView (renamed drarilix.ycj.videolibrary,
 * not served). ExoPlayer's own PlayerView (picture and controls) with, on top: the cover and a play
 * button before playback, a loading layer while buffering, a top bar with back button, title and
 * line switch, and a full-screen button.
 */
public class VideoPlayerView extends FrameLayout {

    private final PlayerView exoPlayerView;
    private final ImageView previewImage;
    private final ImageView playButton;
    private final FrameLayout loadLayout;
    private final LinearLayout topBar;
    private final TextView titleView;
    private final TextView switchView;
    private final ImageView exoFullscreen;

    private OnClickListener playClickListener;
    /** Set by the player that drives this view; runs before playClickListener. */
    private OnClickListener playerStartListener;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        exoPlayerView = new PlayerView(context);
        addView(exoPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.exo_icon_circular_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerStartListener != null) {
                    playerStartListener.onClick(v);
                }
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        addView(playButton, new LayoutParams(dp(64), dp(64), Gravity.CENTER));

        loadLayout = new FrameLayout(context);
        loadLayout.addView(new ProgressBar(context), new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        loadLayout.setVisibility(GONE);
        addView(loadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.abc_ic_ab_back_material);
        backView.setColorFilter(Color.WHITE);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        topBar.addView(backView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        topBar.setVisibility(GONE);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        switchView = new TextView(context);
        switchView.setTextColor(Color.WHITE);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchView.setPadding(dp(12), dp(12), dp(12), dp(12));
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        exoFullscreen = new ImageView(context);
        exoFullscreen.setImageResource(R.drawable.exo_icon_fullscreen_enter);
        exoFullscreen.setScaleType(ImageView.ScaleType.CENTER);
        exoFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });
        LayoutParams fullscreenParams = new LayoutParams(dp(44), dp(44), Gravity.TOP | Gravity.END);
        fullscreenParams.topMargin = dp(44);
        addView(exoFullscreen, fullscreenParams);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Back in landscape returns to portrait; in portrait it leaves the screen.
     */
    private void onBackClick() {
        Activity activity = VideoPlayUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (isLand()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.onBackPressed();
        }
    }

    private void toggleOrientation() {
        Activity activity = VideoPlayUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(isLand()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** The layer shown while the video buffers. */
    public View getLoadLayout() {
        return loadLayout;
    }

    /** The full-screen button; tapping it turns the screen unless another listener is set. */
    public View getExoFullscreen() {
        return exoFullscreen;
    }

    public boolean isLand() {
        return VideoPlayUtils.isLand(getContext());
    }

    /**
     * Shows or hides the top bar (back button and title); showTitle also shows or hides the title.
     */
    public void showBackView(int visibility, boolean showTitle) {
        topBar.setVisibility(visibility);
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);
    }

    /** Whether the top bar with the back button is shown. */
    public void setShowBack(boolean showBack) {
        topBar.setVisibility(showBack ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Called when the play button is tapped, after playback has been asked to start. */
    public void setOnPlayClickListener(OnClickListener listener) {
        playClickListener = listener;
    }

    // Used by ExoUserPlayer.

    /** Attaches the player whose picture and controls this view shows (null detaches). */
    public void setPlayer(Player player) {
        exoPlayerView.setPlayer(player);
    }

    /** What the play button does before the listener set with setOnPlayClickListener. */
    public void setPlayerStartListener(OnClickListener listener) {
        playerStartListener = listener;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    /** Shows the cover and play button (before or after playback) or hides them. */
    public void showPreview(boolean show) {
        previewImage.setVisibility(show ? VISIBLE : GONE);
        playButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLoading(boolean show) {
        loadLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the name of the current line; tapping it runs listener. A null name hides it. */
    public void setSwitchText(String name, OnClickListener listener) {
        switchView.setText(name);
        switchView.setOnClickListener(listener);
        switchView.setVisibility(name == null ? GONE : VISIBLE);
    }
}
