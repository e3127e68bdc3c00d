/*
 * Plays a replay video whose definitions can be switched. setVideo accepts only a
 * PlaybackVideoBean and copies its definition list into two parallel lists, URLs and display
 * names, in the same order. The first URL becomes the bean's URL before the base class takes over.
 * configureBuilder turns on the switch button and passes both lists with index 0. A bean with an
 * empty definition list is ignored.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.util.AttributeSet;

import drarilix.ycj.videolibrary.video.VideoPlayerManager;

import cn.com.res.AppResourceIds;

import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.bean.PlaybackVideoBean;
import cn.com.valsavel.module.video.bean.VideoDefnBean;

import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoPlayerView extends BaseVideoPlayerView {

    //用于线路切换的视频播放列表与线路名称列表
    private List<String> playUrls = new ArrayList<>();
    private List<String> definitionNames = new ArrayList<>();

    public PlaybackVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * Index 0 matches setVideo, which plays the first URL in playUrls first.
     */
    @Override
    protected void configureBuilder(VideoPlayerManager.Builder builder) {
        //显示切换线路按钮
        builder.setShowVideoSwitch(true)
                .setPlaySwitchUri(0, playUrls, definitionNames);
    }

    @Override
    protected int getVideoPlayLayoutId() {
        return AppResourceIds.LayoutRes.playback_video_player_view;
    }

    @Override
    public void setVideo(BaseVideoBean videoBean) {

        // Any other bean type, or null, is dropped silently, leaving the current video unchanged.
        if (videoBean == null || !(videoBean instanceof PlaybackVideoBean)) {
            return;
        }

        LogUtils.errorObject(this, "playVideo==" + videoBean);

        // Both lists are cleared together so that index i always pairs a URL with its name. For
        // example, two definitions give playUrls [first url, second url], definitionNames [first
        // name, second name], and the bean URL becomes the first url.
        playUrls.clear();
        definitionNames.clear();
        for (VideoDefnBean defnBean : ((PlaybackVideoBean) videoBean).getVideoList()) {
            playUrls.add(defnBean.getPlay_url());
            definitionNames.add(defnBean.getName());
        }

        // With no definitions the base class is never called, so nothing new is loaded.
        if (playUrls.size() <= 0) {
            return;
        }

        videoBean.setUrl(playUrls.get(0));

        super.setVideo(videoBean);

        // The title is read from the base class's videoBean field, which is expected to be set by
        // super.setVideo.
        playerView.setTitle(this.videoBean.getTitle());
    }

}
