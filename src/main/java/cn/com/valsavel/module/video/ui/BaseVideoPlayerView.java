/*
 * Abstract FrameLayout that plays one BaseVideoBean through an ExoUserPlayer built with
 * VideoPlayerManager.Builder, inside a layout chosen by the subclass. setPlayer first releases any
 * previous player, then stores the bean, builds a fresh media source and player, and loads the
 * cover. play then resumes from the bean's saved position, or from 0 once the bean is marked 100
 * percent. When progressUploadEnabled is set, playback posts start, periodic save and stop events
 * on the default EventBus, with saves driven by a Handler runnable every 15 seconds. Subclasses
 * add their own builder settings through configureBuilder, which runs before the base listeners
 * are attached.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import drarilix.ycj.videolibrary.listener.OnCoverMapImageListener;
import drarilix.ycj.videolibrary.listener.VideoInfoListener;
import drarilix.ycj.videolibrary.utils.AnimUtils;
import drarilix.ycj.videolibrary.video.ExoUserPlayer;
import drarilix.ycj.videolibrary.video.VideoPlayerManager;
import drarilix.ycj.videolibrary.whole.WholeMediaSource;
import drarilix.ycj.videolibrary.widget.VideoPlayerView;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.player.event.PlayerSaveEvent;
import cn.com.valsavel.module.player.event.PlayerStartEvent;
import cn.com.valsavel.module.player.event.PlayerStopEvent;
import cn.com.valsavel.module.video.HttpDataSourceListener;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.util.ImageLoader;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 课件exo播放视频
 */

public abstract  class BaseVideoPlayerView extends FrameLayout implements VideoPlayer{

    /**
     * Stored before initViews because inflation needs it; init runs from the constructor, so a
     * subclass's getVideoPlayLayoutId runs before that subclass's own fields are initialized and
     * must not depend on them.
     */
    protected Context context;;
    protected ExoUserPlayer player;
    protected VideoPlayerView playerView;

    protected ImageView coverView;

    /**
     * Gates every EventBus post here: start, save and stop events are sent only while this is
     * true.
     */
    protected boolean progressUploadEnabled=false;

    /**
     * The current item, updated in place with position, percent and total time as playback runs;
     * the posted events carry this same object.
     */
    protected BaseVideoBean videoBean;

    protected WholeMediaSource mediaSource;

    protected VideoStateListener playListener;
    /**
     * Created without a looper argument, so it runs its runnables on the thread that constructed
     * the view.
     */
    private Handler handler = new Handler();

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(getVideoPlayLayoutId(),this);
        playerView = findViewById(AppResourceIds.IdRes.player_view);
        coverView = findViewById(AppResourceIds.IdRes.cover_image);
    }

    /**
     * 初始化播放器
     */
    private void setupPlayer(){
        // A new media source is made on every setupPlayer call, that is once per setPlayer.
        mediaSource =new WholeMediaSource(context,new HttpDataSourceListener(context));

        VideoPlayerManager.Builder builder = new VideoPlayerManager.Builder(1, playerView)
                .setDataSource(mediaSource)
                .setVerticalFullScreen(false);
        // Called before the base listeners are added; videoBean is already assigned by setPlayer
        // at this point, so implementations can read it.
        configureBuilder(builder);
        player = builder
                .setOnPlayClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .addUpdateProgressListener(new AnimUtils.UpdateProgressListener() {
                    @Override
                    public void updateProgress(long currentPosition, long duration, long bufferProgress) {
                        // Zero positions are skipped so that a report of 0 before the seek does
                        // not overwrite the stored resume point.
                        if (videoBean!=null && currentPosition!=0) {
                            videoBean.setCurrentPosition(currentPosition);
                        }
                    }
                })
                .addVideoInfoListener(new VideoInfoListener() {
                    @Override public void isPlaying(boolean b) {}

                    @Override public void onLoadingChanged() {}
                    @Override
                    public void onPlayEnd() {
                        LogUtils.info("BaseVideoPlayerView", "onPlayEnd======"+videoBean);
                        if (videoBean==null) return;
                        // Marking the bean 100 percent makes the next play start from 0 instead of
                        // the saved position.
                        videoBean.setCurrentPercent(100);
                        saveProgress();
                    }

                    @Override public void onPlayStart(long duration) {
                        LogUtils.info("BaseVideoPlayerView", "onPlayStart======"+videoBean);
                        // Re-seeks when the player's duration differs from the stored total, e.g.
                        // a bean with total 0 and a 120000 ms stream gets total 120000 and jumps
                        // to its saved position.
                        if (videoBean.getTotalTime()!=player.getDuration()) {
                            videoBean.updateTotalTime(player.getDuration());
                            player.setPosition(videoBean.getCurrentPosition());
                            player.seekTo(videoBean.getCurrentPosition());
                        }
                        if (playListener!=null)
                            playListener.onVideoStart(videoBean);
                    }
                    @Override public void onPlayerError(ExoPlaybackException error) {LogUtils.info(
                            "BaseVideoPlayerView", "onPlayerError======"+videoBean);}
                }).setOnCoverMapImage(new OnCoverMapImageListener() {
                    @Override
                    public void onCoverMap(ImageView coverIv) {
                    }
                }).create();
        player.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {

            }
        });
        // In landscape, tapping the loading layout brings the back view up; in portrait the tap
        // does nothing.
        if (playerView.getLoadLayout()!=null){
            playerView.getLoadLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(playerView.isLand()){
                        playerView.showBackView(View.VISIBLE,true);
                    }
                }
            });
        }
    }
    //播放资源
    private void startProgressTimer() {
        //进度上传
        if (progressUploadEnabled) {
            EventBus.getDefault().post(new PlayerStartEvent(videoBean));
            // Clears any pending save runnable first so that repeated calls keep a single 15 s
            // chain instead of stacking several.
            handler.removeMessages(0);
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    saveProgress();
                    // Reschedules itself. The first save lands 15 s after start and then repeats
                    // every 15 000 ms. Only removeMessages(0) in release(), pausePlay() or in the
                    // next call ends it.
                    handler.postDelayed(this, 15 * 1000);
                }
            }, 15 * 1000);
        }
    }
    //结束上传发出事件
    private void postStopEvent() {
        if (progressUploadEnabled) {
            EventBus.getDefault().post(new PlayerStopEvent(videoBean));
        }
    }

    public void play(){
        // Returns early while already playing, so repeated calls neither restart the timer nor
        // seek.
        if (isPlayerPlaying()){//正在播放
            return;
        }
        if (videoBean==null||player==null) return;//视频或播放器是nul
        LogUtils.info("BaseVideoPlayerView", "resumePlay==="+videoBean);
        // The timer starts before the player, so the start event goes out even if playback then
        // fails.
        startProgressTimer();
        player.startPlayer();
        //从头播放
        if (videoBean.getCurrentPercent()<100) {
            player.setPosition(videoBean.getCurrentPosition());
            player.seekTo(videoBean.getCurrentPosition());
        }else {
            player.setPosition(0);
            player.seekTo(0);
        }
        //播放器状态暂停就重新播放
        if (!player.isPlaying()){
            player.setStartOrPause(true);
        }
    }

    /**
     * 设置自定义参数
     * @param builder
     */
    protected abstract  void configureBuilder(VideoPlayerManager.Builder  builder);

    public void setPlayListener(VideoStateListener listener){
        this.playListener = listener;
    }

    @Override
    public void setVideo(BaseVideoBean videoBean) {
        setPlayer(videoBean);
        play();
    }

    @Override
    public void resume(){
        LogUtils.info("BaseVideoPlayerView", "onResume===="+videoBean);
        if(player!=null){
            player.onResume();
        }
    }
    @Override
    public void pause(){
        LogUtils.info("BaseVideoPlayerView", "onPause===="+videoBean);
        if (player!=null&&player.isPlaying()){
            player.onPause();
        }
    }
    @Override
    public void release(){
        LogUtils.info("BaseVideoPlayerView", "onRelease===="+videoBean);
        // Does nothing before the first setPlayer; otherwise destroys the player, posts the stop
        // event and cancels the save timer, without clearing the player field.
        if(player!=null){
            player.onDestroy();
            postStopEvent();
            handler.removeMessages(0);
        }
    }

    public boolean onBackPressed2() {
        LogUtils.info("BaseVideoPlayerView", "onBackPressed===="+videoBean);
        // Returns false after switching landscape back to portrait, telling the caller to keep the
        // activity; returns true in portrait so normal back handling goes on.
        if (OrientationConfig.obtain(context).isLandscape()){
            OrientationConfig.obtain(context).setPortrait();
            return false;//拦截activity返回事件
        }
        return true;
    }

    protected void saveProgress() {
        // Copies the live player position into the bean before posting, so each save event carries
        // the current position; runs from the timer and at playback end.
        if (progressUploadEnabled) {
            videoBean.setCurrentPosition(player.getCurrentPosition());
            EventBus.getDefault().post(new PlayerSaveEvent(videoBean));
        }
    }

    public boolean isPlayerPlaying() {
        // Reports false when no player has been built yet.
        return player!=null? player.isPlaying():false;
    }
    //获取播放视频资源
    public BaseVideoBean getPlayItem() {
        return videoBean;
    }

    protected abstract int getVideoPlayLayoutId();

    public void pausePlay() {
        // Only acts while playing: pauses, posts the stop event and stops the periodic saves, so a
        // paused player does not keep sending save events.
        if (isPlayerPlaying()){
            LogUtils.info("BaseVideoPlayerView", "pausePlay==="+videoBean);
            player.setStartOrPause(false);
            postStopEvent();
            handler.removeMessages(0);
        }
    }

    public void resetPlay() {
        // Pauses first so the stop event and timer cancel happen before the reset; any exception
        // from either step is printed and swallowed.
        try {
            if(player!=null){
                //暂停播放
                pausePlay();
                //重置播放信号
                LogUtils.info("BaseVideoPlayerView", "resetPlay==="+videoBean);
                player.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.info("BaseVideoPlayerView", "onConfigurationChanged==isLanscape==" + (newConfig
                .orientation == Configuration.ORIENTATION_LANDSCAPE) + ", video:" + videoBean);
        // Any exception here, including one when no player exists yet, is printed and swallowed.
        try {
            player.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayer(BaseVideoBean videoBean) {
        //资源初始化，清空之前播放，重置播放器
        release();
        LogUtils.info("BaseVideoPlayerView", "setPlayer===="+videoBean);
        // A null bean stops after the release and leaves the previous videoBean in the field.
        if (videoBean==null){
            return;
        }
        // Null or empty URLs become "" so that Uri.parse below never receives null.
        if (TextUtils.isEmpty(videoBean.getUrl())) videoBean.setUrl("");
        this.videoBean =videoBean;
        setupPlayer();
        mediaSource.setMediaSource(mediaSource.initMediaSource(Uri.parse(this.videoBean.getUrl())));
        // The cover is only loaded when the bean has a non-empty cover and the layout contains the
        // cover view.
        if (!TextUtils.isEmpty(this.videoBean.getCover())&&coverView!=null){
            ImageLoader.load(context,this.videoBean.getCover(),coverView);
        }
    }
}
