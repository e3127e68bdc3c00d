/*
 * Playback video carrying a list of selectable definitions. The list starts empty, and the setter
 * stores the given list reference directly.
 */
package cn.com.valsavel.module.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程回放视频播放，带有可切换的码率
 */
public class PlaybackVideoBean extends BaseVideoBean {

    //可供切换的视频播放码率列表
    private List<VideoDefnBean> videoList = new ArrayList<>();

    public List<VideoDefnBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoDefnBean> videoList) {
        this.videoList = videoList;
    }

}
