/*
 * A FrameLayout video widget that plays only after its stream URL passes a probe. setVideo stores
 * the item, shows a default cover and starts a loop on retryHandler that calls
 * CourseOpenHelper.probeUrl, retrying every 5 seconds on failure. Success stops the loop and posts
 * playVideo to handler, which rebuilds the player through setPlayer and starts it. A player error
 * whose message contains "404" shows the not-found layout and restarts the loop. pause remembers
 * whether the loop was running and stops it, resume restarts it, and release destroys the player
 * and stops the loop.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import drarilix.ycj.videolibrary.listener.OnCoverMapImageListener;
import drarilix.ycj.videolibrary.listener.VideoInfoListener;
import drarilix.ycj.videolibrary.utils.AnimUtils;
import drarilix.ycj.videolibrary.video.ExoUserPlayer;
import drarilix.ycj.videolibrary.video.VideoPlayerManager;
import drarilix.ycj.videolibrary.whole.WholeMediaSource;
import drarilix.ycj.videolibrary.widget.VideoPlayerView;

import cn.com.res.AppResourceIds;

import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.video.HttpDataSourceListener;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.util.ImageLoader;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.pelnevo.common.utils.LogUtils;

public class NoactLiveXyPlayerView extends FrameLayout implements VideoPlayer {


    protected Context context;
    protected VideoPlayerView playerView;
    protected ImageView coverImage;

    protected ExoUserPlayer player;
    protected WholeMediaSource mediaSource;

    /**
     * Set by setVideo before probing; the probe task reads its URL, so it must not be null when
     * the loop runs.
     */
    protected BaseVideoBean playItem;

    /**
     * Receives onVideoStart when playback starts; skipped while null.
     */
    protected VideoPlayer.VideoStateListener listener;

    //404后的HLS地址检查任务Handler
    private Handler retryHandler;
    /**
     * Kept separate from retryHandler so that clearing every probe callback with
     * removeCallbacksAndMessages(null) never drops a pending playVideo post. Both handlers bind to
     * the looper of the thread that builds the view.
     */
    private Handler handler;
    // True while the probe loop should keep running; cleared when it is cancelled.
    private volatile boolean hlsRetryActive;
    // Set by pause when a probe loop was running, so resume can start it again.
    private boolean hlsRetryOnResume;

    public NoactLiveXyPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoactLiveXyPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // The layout must contain video_player_view and video_cover_image; findViewById returns
        // null for either one that is missing.
        LayoutInflater.from(context).inflate(getVideoPlayLayoutId(), this);

        playerView = findViewById(AppResourceIds.IdRes.video_player_view);
        coverImage = findViewById(AppResourceIds.IdRes.video_cover_image);

        retryHandler = new Handler();
        handler = new Handler();
    }

    private int getVideoPlayLayoutId() {
        return AppResourceIds.LayoutRes.noact_live_xy_player_view;
    }

    /**
     * Builds a fresh media source and player on each call; setPlayer releases the previous player
     * beforehand. Most builder callbacks are empty. Only play start, errors and load-layout clicks
     * have effects.
     */
    private void initPlayer() {
        mediaSource = new WholeMediaSource(context, new HttpDataSourceListener(context));

        player = new VideoPlayerManager.Builder(1, playerView)
                .setDataSource(mediaSource)
                .setVerticalFullScreen(false)
                .setOnPlayClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).addUpdateProgressListener(new AnimUtils.UpdateProgressListener() {
                    @Override
                    public void updateProgress(long current, long max, long speed) {
                    }
                }).addVideoInfoListener(new VideoInfoListener() {
                    // Forwards the start event to the optional state listener together with the
                    // current item.
                    @Override
                    public void onPlayStart(long max) {
                        LogUtils.info("NoactLiveXyPlayerView", "onPlayStart======" + playItem);
                        if (listener != null) {
                            listener.onVideoStart(playItem);
                        }
                    }

                    // Only logs; the state listener's onVideoEnd is not called from here.
                    @Override
                    public void onPlayEnd() {
                        LogUtils.info("NoactLiveXyPlayerView", "onPlayEnd======" + playItem);

                    }

                    @Override
                    public void isPlaying(boolean playWhenReady) {
                    }

                    @Override
                    public void onLoadingChanged() {
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                        LogUtils.info("NoactLiveXyPlayerView", "onPlayerError======" + playItem);
                        handlePlayerError(e);
                    }
                })
                .setOnCoverMapImage(new OnCoverMapImageListener() {
                    @Override
                    public void onCoverMap(ImageView imageView) {
                    }
                })
                .create();

        player.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
            }
        });

        // The load layout can be absent; when present, tapping it in landscape shows the back
        // control.
        if (playerView.getLoadLayout() != null) {

            playerView.getLoadLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerView.isLand()) {
                        playerView.showBackView(View.VISIBLE, true);
                    }
                }
            });
        }

    }

    /**
     * Chooses between the two error layouts from the exception message. For example, a message
     * containing "404" shows not_found_layout, hides load_fail_layout and restarts the probe loop;
     * any other message shows load_fail_layout and does not retry.
     */
    private void handlePlayerError(ExoPlaybackException e) {
        ViewGroup notFoundLayout = findViewById(AppResourceIds.IdRes.not_found_layout);
        ViewGroup loadFailLayout = findViewById(AppResourceIds.IdRes.load_fail_layout);
        // If any of the three error layouts is missing from the inflated layout, the error is
        // ignored entirely.
        if (findViewById(AppResourceIds.IdRes.error_layout) == null || notFoundLayout == null || loadFailLayout == null) {
            return;
        }

        String errorMsg = e == null ? "" : e.getMessage();

        if (errorMsg.contains("404")) {
            notFoundLayout.setVisibility(VISIBLE);
            loadFailLayout.setVisibility(GONE);
            scheduleHlsRetry();
        } else {
            notFoundLayout.setVisibility(GONE);
            loadFailLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * Releases the current player first, which also stops the probe loop, then rebuilds the player
     * for the given bean. A null bean therefore leaves the view with no active player.
     */
    private void setPlayer(BaseVideoBean videoBean) {

        release();

        LogUtils.info("NoactLiveXyPlayerView", "setPlayer====" + videoBean);

        if (videoBean == null) {
            return;
        }

        // Replaces an empty or null URL with "" so Uri.parse always receives a non-null string.
        if (TextUtils.isEmpty(videoBean.getUrl())) {
            videoBean.setUrl("");
        }

        playItem = videoBean;

        initPlayer();

        // The source is attached after initPlayer, because initPlayer replaces mediaSource with a
        // new instance.
        mediaSource.setMediaSource(mediaSource.initMediaSource(Uri.parse(videoBean.getUrl())));

        // Swaps the default cover shown by setVideo for the item's own cover, but only when the
        // item has one and the cover view exists.
        if (!TextUtils.isEmpty(playItem.getCover()) && coverImage != null) {
            ImageLoader.load(context, playItem.getCover(), coverImage);
        }
    }

    /**
     * Does not start playback directly: it stores the item, starts probing its URL and shows the
     * default cover until the probe succeeds.
     */
    @Override
    public void setVideo(BaseVideoBean videoBean) {

        playItem = videoBean;

        scheduleHlsRetry();

        if (coverImage != null) {
            ImageLoader.load(context, Integer.valueOf(AppResourceIds.DrawableRes.default_video_cover), coverImage);
        }
    }

    /**
     * Clears every pending callback on retryHandler before posting, so at most one probe chain
     * runs at a time. The first probe is posted immediately, with no delay.
     */
    private void scheduleHlsRetry() {
        LogUtils.error("NoactLiveXyPlayerView", "retryCheckHttpConnect===========");
        retryHandler.removeCallbacksAndMessages(null);
        hlsRetryActive = true;
        retryHandler.post(hlsCheckTask);
    }

    /**
     * One probe of the current item's URL. Success ends the loop and plays the video; failure
     * schedules the same task again 5000 ms later while the loop is still active.
     */
    private Runnable hlsCheckTask = new Runnable() {
        @Override
        public void run() {
            CourseOpenHelper.probeUrl(playItem.getUrl(),
                    new CourseOpenHelper.HlsCallback() {
                        @Override
                        public void onSuccess(String hls) {
                            // cancelHlsRetry runs before playback is posted, so a failure callback
                            // that arrives late no longer reschedules the task.
                            LogUtils.info("NoactLiveXyPlayerView", "Hls请求200，Hls==" + hls);
                            //hlsUrl已生效，旧Runnable需要取消，以免循环执行
                            cancelHlsRetry();
                            //播放视频渲染UI需要在UI线程操作
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playVideo();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String oldStreamUrl, String msg) {
                            LogUtils.error("NoactLiveXyPlayerView", "Hls请求失败，msg==" + msg + ", Hls==" + oldStreamUrl);
                            // Checking the flag here stops the chain after pause or release.
                            // removeCallbacks runs before postDelayed so that only one delayed
                            // copy is ever queued.
                            if (hlsRetryActive) {
                                retryHandler.removeCallbacks(hlsCheckTask);
                                retryHandler.postDelayed(hlsCheckTask, 5000);
                            }
                        }
                    });
        }
    };

    /**
     * Clearing the flag is what ends the chain, because onFailure checks it before rescheduling.
     */
    private void cancelHlsRetry() {
        LogUtils.error("NoactLiveXyPlayerView", "cancelCheckHttpConnect===========");
        hlsRetryActive = false;
        retryHandler.removeMessages(0);
    }

    /**
     * Runs on handler's thread after a successful probe: it rebuilds the player for playItem,
     * starts it, then sets the title.
     */
    private void playVideo() {

        if (playItem == null) {
            return;
        }

        LogUtils.errorObject(this, "playVideo==" + playItem);

        setPlayer(playItem);

        resumePlay();

        playerView.setTitle(playItem.getTitle());
    }

    /**
     * False whenever no player has been built yet, for example while the URL is still being
     * probed.
     */
    public boolean isPlaying() {

        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    /**
     * Resumes an existing player, and restarts probing if pause stopped an active loop; the flag
     * is cleared so the restart happens only once.
     */
    @Override
    public void resume() {

        LogUtils.info("NoactLiveXyPlayerView", "onResume====" + playItem);

        if (player != null) {
            player.onResume();
        }
        if (hlsRetryOnResume) {
            hlsRetryOnResume = false;
            scheduleHlsRetry();
        }
    }

    /**
     * Only a player that is actually playing is paused. The loop state is saved before
     * cancelHlsRetry clears hlsRetryActive; in the reverse order the saved value would always be
     * false.
     */
    @Override
    public void pause() {

        LogUtils.info("NoactLiveXyPlayerView", "onPause====" + playItem);

        if (player != null && player.isPlaying()) {
            player.onPause();
        }
        hlsRetryOnResume = hlsRetryActive;
        cancelHlsRetry();
    }

    /**
     * Clears hlsRetryOnResume so that a resume after release does not start probing again. The
     * player object is destroyed but the field still refers to it.
     */
    @Override
    public void release() {

        LogUtils.info("NoactLiveXyPlayerView", "onRelease====" + playItem);

        if (player != null) {
            player.onDestroy();
        }
        hlsRetryOnResume = false;
        cancelHlsRetry();
    }

    /**
     * Returns early if already playing. Otherwise startPlayer is called, and setStartOrPause(true)
     * runs only when the player still reports not playing.
     */
    public void resumePlay() {

        if (isPlaying()) {
            return;
        }

        if (playItem != null && player != null) {

            LogUtils.info("NoactLiveXyPlayerView", "resumePlay===" + playItem);

            player.startPlayer();

            if (player.isPlaying()) {
                return;
            }

            player.setStartOrPause(true);
        }
    }


    public BaseVideoBean getPlayItem() {
        return playItem;
    }

    /**
     * Forwards rotation to the player. Any exception is swallowed, including the null-pointer
     * exception thrown when no player has been built yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LogUtils.info("NoactLiveXyPlayerView", "onConfigurationChanged==isLanscape==" + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) + ", video:" + playItem);
        try {
            player.onConfigurationChanged(newConfig);
        } catch (Exception e) {

        }

    }
}
