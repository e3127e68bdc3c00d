/*
 * Course video player built on BaseVideoPlayerView, using the course_video_player layout and
 * moving its fullscreen and switch icons between a portrait and a landscape container according to
 * OrientationConfig. The fullscreen button notifies the FullScreenListener and flips the
 * orientation; the resulting configuration change must be delivered through
 * onConfigurationChanged2, which forwards it to the player and lays the icons out again, because
 * the standard onConfigurationChanged override here is empty. A second VideoInfoListener reports
 * start, end and errors to the VideoStateListener. The PlayerView interface is met by casting
 * PlayerBean to CourseResVideoBean and by flags that enable playback and progress upload.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import drarilix.ycj.videolibrary.listener.VideoInfoListener;
import drarilix.ycj.videolibrary.utils.VideoPlayUtils;
import drarilix.ycj.videolibrary.video.VideoPlayerManager;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.player.PlayerView;
import cn.com.valsavel.module.player.bean.PlayerBean;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.bean.CourseResVideoBean;
import cn.com.valsavel.util.ImageLoader;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

public  class CourseVideoPlayerView extends BaseVideoPlayerView implements
        cn.com.valsavel.module.player.PlayerView {

    private ViewGroup portraitContainer;
    private ViewGroup landscapeContainer;

    private View fullscreenIcon;
    private View switchIcon;
    private View backButton;


    private ImageView previewCover;

    private cn.com.valsavel.module.player.PlayerView.FullScreenListener playListener2;

    private boolean playerEnabled = false;

    public CourseVideoPlayerView(Context context) {
        this(context, null, 0);
    }

    public CourseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base constructor has already inflated the layout by this point, so this class's own
        // init and initViews, which are separate private methods from the base ones, can find
        // their views.
        init(context,attrs);

    }
    private void init(Context context,AttributeSet attrs){
        initViews();
    }


    /**
     * 移除自身ParentView.
     *
     * @param view the view
     */
    private void removeFromParent(View view) {
        // addView throws when a child already has a parent, so each icon is detached before being
        // added to the other container.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Reloads the current bean through setVideo, which rebuilds the player and plays; any failure
     * is printed and swallowed.
     */
    private void replay(View view) {
        try {
            setVideo(videoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优先初始化ui
     */
    private void initViews() {
        backButton = findViewById(AppResourceIds.IdRes.replay_button);
        portraitContainer = (ViewGroup) findViewById(AppResourceIds.IdRes.portrait_container);
        landscapeContainer = (ViewGroup) findViewById(AppResourceIds.IdRes.landscape_container);
        previewCover = (ImageView) findViewById(AppResourceIds.IdRes.preview_cover);

        fullscreenIcon = findViewById(AppResourceIds.IdRes.fullscreen_icon);
        switchIcon = findViewById(AppResourceIds.IdRes.switch_icon);


        // The view found under the replay_button id restarts the current video when tapped.
        if (backButton != null)
            backButton.setOnClickListener(this::replay);

        playerView.getExoFullscreen().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener2!=null)
                    playListener2.onFullScreenClick();
                // Flips orientation based on the current one: landscape goes to portrait, anything
                // else to landscape.
                if (VideoPlayUtils.isLand(playerView.getContext())) {
                    OrientationConfig.obtain(context).setPortrait();
                } else {
                    OrientationConfig.obtain(context).setLandscape();
                }
            }
        });
        playerView.setOnPlayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.startPlayer();
            }
        });
        // Positions the icons for the orientation in effect when the view is created.
        setupPlayer();
    }

    /**
     * Only lays out icons and title; it is private, so base setPlayer still calls the base
     * setupPlayer and never this one.
     */
    private void setupPlayer() {
        boolean landscape = OrientationConfig.obtain(context).isLandscape();
        removeFromParent(switchIcon);
        removeFromParent(fullscreenIcon);
        // Both icons fill their container, since -1 is MATCH_PARENT for width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        if (landscape) {
            portraitContainer.setVisibility(View.GONE);
            landscapeContainer.setVisibility(View.VISIBLE);
            landscapeContainer.addView(fullscreenIcon, params);
            landscapeContainer.addView(switchIcon, params);
            if (switchIcon instanceof ImageView) {
                ((ImageView) switchIcon).setImageResource(AppResourceIds.DrawableRes.switch_icon_landscape);
            }
            if (fullscreenIcon instanceof ImageView) {
                ((ImageView) fullscreenIcon).setImageResource(AppResourceIds.DrawableRes.fullscreen_icon_landscape);
            }
            // The title is shown only in landscape and only once a bean is set; portrait clears it
            // and hides the back view.
            if (videoBean != null) playerView.setTitle(videoBean.getTitle());
            playerView.setShowBack(true);
        } else {
            landscapeContainer.setVisibility(View.GONE);
            portraitContainer.setVisibility(View.VISIBLE);
            portraitContainer.addView(fullscreenIcon, params);
            portraitContainer.addView(switchIcon, params);
            if (switchIcon instanceof ImageView) {
                ((ImageView) switchIcon).setImageResource(AppResourceIds.DrawableRes.switch_icon_portrait);
            }
            if (fullscreenIcon instanceof ImageView) {
                ((ImageView) fullscreenIcon).setImageResource(AppResourceIds.DrawableRes.fullscreen_icon_portrait);
            }
            playerView.setTitle("");
            playerView.setShowBack(false);
            playerView.showBackView(View.GONE,false);
        }
    }

    /**
     * Set true by every play call and false by every setPlayer call; since setVideo calls
     * setPlayer and then play, it is true after setVideo.
     */
    private boolean resumedFromPlay;

    @Override
    public void play() {
        resumedFromPlay = true;
        super.play();
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        // Calls the base version, which forwards to the player, not the empty override below, and
        // then lays out the icons for the new orientation.
        super.onConfigurationChanged(newConfig);
        setupPlayer();
    }

    /**
     * Runs from the base setupPlayer after videoBean is assigned, so reading its URL here is
     * valid; a player error is reported as onVideoEnd, the same as a normal end.
     */
    @Override protected void configureBuilder(VideoPlayerManager.Builder builder) {
        builder.setShowVideoSwitch(false)
                .setPlayUri(videoBean.getUrl())
                .addVideoInfoListener(new VideoInfoListener() {
                    @Override public void isPlaying(boolean b) {}

                    @Override public void onLoadingChanged() {}
                    @Override
                    public void onPlayEnd() {
                        if (playListener!=null)
                            playListener.onVideoEnd(videoBean);
                    }

                    @Override public void onPlayStart(long duration) {
                        if (playListener!=null)
                            playListener.onVideoStart(videoBean);
                    }
                    @Override public void onPlayerError(ExoPlaybackException error) {
                        if (playListener!=null)
                            playListener.onVideoEnd(videoBean);
                    }
                });
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected int getVideoPlayLayoutId() {
        return AppResourceIds.LayoutRes.course_video_player;
    }

    @Override
    public void pausePlay() {
        super.pausePlay();
    }

    @Override
    public void resetPlay() {
        super.resetPlay();
    }


    /**
     * Empty on purpose: framework configuration callbacks are ignored, so orientation handling
     * must go through onConfigurationChanged2.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void setListener(FullScreenListener listener) {
        this.playListener2 =  listener;
    }


    /**
     * The cast throws ClassCastException for any PlayerBean that is not a CourseResVideoBean.
     */
    @Override public void setPlayer(PlayerBean playerBean) {
        setPlayer((CourseResVideoBean) playerBean);
    }

    @Override
    public void setPlayer(BaseVideoBean videoBean) {
        LogUtils.error("CourseVideoPlayerView", "CourseSysVideoPlayerView setPlayer==="+videoBean);
        super.setPlayer(videoBean);
        resumedFromPlay = false;
        // The cover is loaded into both the preview image and the base cover view, even after the
        // base has already loaded the latter.
        if (previewCover !=null){
            ImageLoader.load(context,videoBean.getCover(),previewCover);
        }
        if (coverView !=null){
            ImageLoader.load(context,videoBean.getCover(),coverView);
        }
    }

    @Override
    public void setPlayerEnable(boolean isEnabed) {
        this.playerEnabled = isEnabed;
        LogUtils.info("CourseVideoPlayerView", "setVideoEnabled===isEnabed:" + isEnabed + " ,Video:" + videoBean);
        // Disabling pauses and resets playback; enabling only stores the flag and starts nothing.
        if (!isEnabed){
            resetPlay();
        }
    }

    @Override
    public void setProgressUploadEnable(boolean isUploadEnabled) {
        // Read by the base event methods, so it must be set before play for the start event and
        // the 15 s saves to be sent.
        this.progressUploadEnabled = isUploadEnabled;
    }

}
