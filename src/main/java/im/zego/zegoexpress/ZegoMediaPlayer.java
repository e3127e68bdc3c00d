package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.internal.ZegoMediaPlayerInternalImpl;

/**
 * Abstract player. Only the deprecated static factory and destroyMediaPlayer are concrete, and
 * both delegate to ZegoMediaPlayerInternalImpl, which supplies the instances. Durations, progress,
 * seek targets and the progress interval are all in milliseconds.
 */
public abstract class ZegoMediaPlayer {

    /**
     * 创建播放器对象
     *
     * @return 返回 MediaPlayer 对象
     */
    @Deprecated
    public static ZegoMediaPlayer createMediaPlayer() {
         // Makes the same call as the engine's createMediaPlayer(), so the two factories return
         // players from one source.
         return ZegoMediaPlayerInternalImpl.createMediaPlayer();
    }

    /**
     * 释放媒体播放器
     *
     * @description 调用该接口之后不再能操作当前媒体播放器
     */
    @Deprecated
    public void destroyMediaPlayer() {
        // Passes this to the same static release used by the engine's destroyMediaPlayer. Per the
        // Javadoc, this object must not be used once the call returns.
        ZegoMediaPlayerInternalImpl.destroyMediaPlayer(this);
    }

    /**
     * 获取播放器索引
     *
     * @return 返回播放器索引
     */
    public abstract int getIndex();

    /**
     * 设置播放资源
     *
     * @param path  资源路径
     * @param callback 加载结果回调
     */
    public abstract void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback);

    /**
     * 设置播放器 Canvas 控件
     *
     * @param canvas 播放视图
     */
    public abstract void setPlayerCanvas(ZegoCanvas canvas);

    /**
     * 文件播放前设置事件回调
     *
     * @param eventHandler eventHandler
     */
    public abstract void setEventHandler(IZegoMediaPlayerEventHandler eventHandler);

    /**
     * 设置视频数据回调
     *
     * @param videoHandler 视频数据回调对象
     * @param format 视频帧数据格式
     */
    public abstract void setVideoHandler(IZegoMediaPlayerVideoHandler videoHandler, ZegoVideoFrameFormat format);

    /**
     * 设置音频数据回调
     *
     * @param audioHandler audioHandler
     */
    public abstract void setAudioHandler(IZegoMediaPlayerAudioHandler audioHandler);

    /**
     * 本地播放静音开关
     *
     * @param mute  true 静音 false 不静音
     */
    public abstract void muteLocal(boolean mute);

    /**
     * 获取媒体文件总时长
     *
     * @return 文件的总时长，单位为毫秒
     */
    public abstract long getTotalDuration();


    /**
     * 获取当前播放的进度
     *
     * @return 当前播放进度，单位为毫秒
     */
    public abstract long getCurrentProgress();


    /**
     * 获取当前播放的状态
     *
     * @return 当前播放状态 ref:ZegoMediaPlayerState
     */
    public abstract ZegoMediaPlayerState getCurrentState();

    /**
     * 开始播放
     */
    public abstract void start();

    /**
     * 恢复播放
     */
    public abstract void resume();

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 结束播放
     *
     */
    public abstract void stop();

    /**
     * 开启循环播放
     *
     * @param enable 是否循环播放
     */
    public abstract void enableRepeat(boolean enable);

    /**
     * 开启或关闭 aux
     *
     * @param artifical true 开启 false 关闭
     */
    public abstract void enableAux(boolean artifical);

    /**
     * 设置播放音量
     *
     * @param volume 音量
     */
    public abstract void setVolume(int volume);

    /**
     * 获取当前播放音量大小
     *
     * @return 当前音量
     */
    public abstract int getVolume();

    /**
     * 音视频数据Seek
     *
     */
    public abstract void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback);

    /**
     * 设置播放进度回调的间隔
     *
     * @param millisecond 间隔，单位为毫秒
     */
    public abstract void setProgressInterval(long millisecond);

}
