/*
 * Player widget for a single URL that cannot switch definitions. It supplies its own layout,
 * leaves the builder unchanged, ignores null beans, and sets the title once the base class has
 * taken the video.
 */
package cn.com.valsavel.module.video.ui;

import android.content.Context;
import android.util.AttributeSet;

import drarilix.ycj.videolibrary.video.VideoPlayerManager;

import cn.com.res.AppResourceIds;

import cn.com.valsavel.module.video.bean.BaseVideoBean;

import com.pelnevo.common.utils.LogUtils;

/**
 * 仅播放单一URL且无法切换码率的播放器Widget
 */
public class SingleVideoPlayerView extends BaseVideoPlayerView {

    public SingleVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * Left empty: no definition switching or other builder options are needed for a single URL.
     */
    @Override
    protected void configureBuilder(VideoPlayerManager.Builder builder) {

    }

    @Override
    protected int getVideoPlayLayoutId() {
        return AppResourceIds.LayoutRes.single_video_player_view;
    }

    @Override
    public void setVideo(BaseVideoBean videoBean) {

        if (videoBean == null) {
            return;
        }

        LogUtils.errorObject(this, "playVideo==" + videoBean);

        super.setVideo(videoBean);

        // Uses the base class's videoBean field, read after super.setVideo.
        playerView.setTitle(this.videoBean.getTitle());
    }
}
