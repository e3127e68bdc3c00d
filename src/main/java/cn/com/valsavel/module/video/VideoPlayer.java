/*
 * Contract for the app's video widgets: set the video to play, forward pause, resume and release,
 * and react to rotation. VideoStateListener lets a host hear when a video starts or ends.
 */
package cn.com.valsavel.module.video;

import android.content.res.Configuration;

import cn.com.valsavel.module.video.bean.BaseVideoBean;

public interface VideoPlayer {

    /**
     * 自定义视频状态监听器
     */
    interface VideoStateListener {
        /**
         * Both callbacks default to no-ops, so an implementation overrides only the events it
         * needs.
         */
        default void onVideoStart(BaseVideoBean video) {
        }

        default void onVideoEnd(BaseVideoBean video) {
        }
    }

    /**
     * 设置播放数据
     * @param videoBean
     */
    void setVideo(BaseVideoBean videoBean);

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 设置旋转屏幕相关布局
     */
    void onConfigurationChanged(Configuration config);
}
