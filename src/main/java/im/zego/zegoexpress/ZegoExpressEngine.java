package im.zego.zegoexpress;

import android.app.Application;
import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoRoomGetReliableMessageCallback;
import im.zego.zegoexpress.callback.IZegoRoomSendReliableMessageCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomAudioProcessConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoReverbParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.entity.ZegoWatermark;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import im.zego.zegoexpress.internal.ZegoMediaPlayerInternalImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Public face of the engine: every instance member is abstract except the two media-player
 * methods, so the object callers work with is whatever subclass createEngine hands back. Adding an
 * abstract method here breaks every subclass until it implements it. The static lifecycle methods
 * (createEngine, destroyEngine, getEngine, getVersion, setEngineConfig) take no engine reference
 * and pass straight through to ZegoExpressEngineInternalImpl. That class decides ordering rules
 * such as whether config must be set before creation. Most publishing calls come in pairs, one
 * without and one with a ZegoPublishChannel. The form without a channel receives no channel
 * argument, so which channel it acts on is decided by the subclass. Keep both members of a pair
 * together when changing either.
 */
public abstract class ZegoExpressEngine {

    /**
     * Create ZegoExpress SDK.
     *
     * Create SDK's internal engine and perform a series of initialization operations.
     *
     * @param appID Application ID issued by ZEGO for developers.
     * @param server Application's server address.
     * @param enablePlatformView Whether to enable the platform view mode.
     * @param scenario Scenario (to select the most appropriate audio and video parameter configuration).
     * @param app Android application context, non-null only
     * @param eventHandler Callback handler for SDK notifications.
     * @return ZegoExpressEngine
     */
    public static ZegoExpressEngine createEngine(long appID, String server, boolean enablePlatformView, ZegoScenario scenario, Application app, IZegoEventHandler eventHandler) {

        // Pure pass-through: all six arguments reach the internal implementation unchanged and in
        // the same order, and its result is returned as is. Nothing is checked here, so a null app
        // (documented as non-null only), a null eventHandler or a null scenario is forwarded
        // untouched. Any rule about a second call while an engine already exists also lives inside
        // ZegoExpressEngineInternalImpl, not in this method. A check added here would run before
        // that logic and change what callers see on bad input. The return type is the abstract
        // ZegoExpressEngine, so callers only reach the subclass through the methods declared in
        // this class.
        return ZegoExpressEngineInternalImpl.createEngine(appID, server, enablePlatformView, scenario, app, eventHandler);
    }

    /**
     * Destroy the SDK.
     *
     * Destroys the SDK and releases all internal resources, without a completion callback.
     */
    @Deprecated
    public static void destroyEngine() {
        // Deprecated form. It forwards to the callback overload with null as the callback, so a
        // caller of this overload supplies no completion hook. It therefore has nothing to wait on
        // before, for example, creating a new engine. Callers that need to sequence work after
        // destruction must use the overload below. Any handling of the null callback is left
        // entirely to the internal implementation.
        destroyEngine(null);
    }

    /**
     * Destroy the SDK.
     *
     * Destroys the SDK and releases all internal resources.
     *
     * @param callback Destruction complete callback
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {

        // Static and given no engine reference, so it cannot target one particular instance. Which
        // engine is torn down is decided by ZegoExpressEngineInternalImpl. References previously
        // returned by createEngine or getEngine are not cleared here; callers still hold them
        // after this returns. Media players made through createMediaPlayer are released by a
        // separate call, and nothing in this method ties their lifetime to the engine's. The
        // callback is passed through unchanged, including when it is null via the deprecated
        // overload.
        ZegoExpressEngineInternalImpl.destroyEngine(callback);
    }

    /**
     * Get ZegoExpress engine instance which has already been created.
     *
     * @return ZegoExpressEngine
     */
    public static ZegoExpressEngine getEngine() {

        // Returns whatever engine the internal implementation currently holds, with no creation of
        // its own. Unlike createEngine it takes no appID, context or handler. Per the Javadoc, the
        // instance must already have been created, and callers should call createEngine first
        // rather than rely on this to make one. Being static, it is the way for code without a
        // stored reference to reach the same engine createEngine returned. That holds as long as
        // the internal implementation keeps the one it created.
        return ZegoExpressEngineInternalImpl.getEngine();
    }

    /**
     * Get SDK version number.
     *
     * @return version number
     */
    public static String getVersion() {

        // Static, so it can be called without any engine instance. The string is returned exactly
        // as the internal implementation gives it, with no parsing or caching in this class.
        return ZegoExpressEngineInternalImpl.getVersion();
    }

    /**
     * Set advanced engine configuration.
     *
     * Called to set the advanced configuration of the SDK.
     *
     * @param config Advanced configuration of the engine.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {

        // Static and given no instance, so the configuration is handed to the internal
        // implementation rather than to a particular engine object. The config object is passed
        // through as is. Whether it is read immediately or kept for later, and whether it must be
        // set before createEngine to take effect, is decided inside ZegoExpressEngineInternalImpl.
        ZegoExpressEngineInternalImpl.setEngineConfig(config);
    }

    /**
     * 创建媒体播放器
     *
     * @return 返回 MediaPlayer 对象
     */
    public ZegoMediaPlayer createMediaPlayer() {
        // An instance method whose body never uses this engine. It makes the same static call as
        // the deprecated ZegoMediaPlayer.createMediaPlayer(), so both entry points hand out
        // players from the same source. A change to how players are created must stay consistent
        // across both paths.
        return ZegoMediaPlayerInternalImpl.createMediaPlayer();
    }

    /**
     * 释放媒体播放器
     *
     * @param mediaPlayer 要释放的媒体播放器
     */
    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        // Does not read this engine either. It forwards the given player to the same static call
        // that ZegoMediaPlayer.destroyMediaPlayer() uses with this, so
        // engine.destroyMediaPlayer(p) and p.destroyMediaPlayer() reach identical code. The
        // argument is passed without a null check.
        ZegoMediaPlayerInternalImpl.destroyMediaPlayer(mediaPlayer);
    }

    /**
     * Set the event notification handler.
     *
     * @param eventHandler Callback handler for SDK notifications.
     */
    public abstract void setEventHandler(IZegoEventHandler eventHandler);

    /**
     * Set debug verbose mode and language.
     *
     * @param enable Whether to enable debug verbose mode.
     * @param language Language of the debug messages.
     */
    public abstract void setDebugVerbose(boolean enable, ZegoLanguage language);

    /**
     * Upload logs.
     */
    public abstract void uploadLog();

    /**
     * Front camera switch.
     *
     * Switches between the front and the rear camera.<br>
     *
     * @param enable Front camera switch or not. true: the front camera is used, false: the rear camera.
     */
    public abstract void useFrontCamera(boolean enable);

    /**
     * Front camera switch.
     *
     * Switches between the front and the rear camera.<br>
     *
     * @param enable Front camera switch or not. true: the front camera is used, false: the rear camera.
     * @param channel Publish stream channel
     */
    public abstract void useFrontCamera(boolean enable, ZegoPublishChannel channel);

    /**
     * Starts video preview.
     *
     * Calling this interface allows you to see the local video.
     *
     * @param canvas  Preview view.
     */
    public abstract void startPreview(ZegoCanvas canvas);

    /**
     * Starts video preview.
     *
     * Calling this interface allows you to see the local video.
     *
     * @param canvas  Preview view.
     * @param channel Publish stream channel
     */
    public abstract void startPreview(ZegoCanvas canvas, ZegoPublishChannel channel);

    /**
     * Stop stream preview.
     */
    public abstract void stopPreview();

    /**
     * Stop stream preview.
     *
     * @param channel Publish stream channel
     */
    public abstract void stopPreview(ZegoPublishChannel channel);

    /**
     * Starts publishing the local audio and video streams with the specified stream ID through current logged-in room
     *
     * @streamID The stream ID is a string that identifies the stream.
     * @see Callback for publishing status, please refer to [onPublisherStateUpdate] callback
     */
    public abstract void startPublishingStream(String streamID);

    /**
     * Starts publishing the local audio and video streams with the specified stream ID through current logged-in room
     *
     * @channel Publish stream channel
     * @streamID The stream ID is a string that identifies the stream.
     * @see Callback for publishing status, please refer to [onPublisherStateUpdate] callback
     */
    public abstract void startPublishingStream(String streamID, ZegoPublishChannel channel);

    /**
     * Stop streaming.
     *
     */
    public abstract void stopPublishingStream();

    /**
     * Stop streaming.
     *
     * @channel Publish stream channel
     */
    public abstract void stopPublishingStream(ZegoPublishChannel channel);

    /**
     * Set the extra information of stream
     *
     * The extra information of the stream will be notified to other users in the room, so that other users can obtain the extra information of the stream.
     *
     * @extraInfo The extra information of the stream.
     * @callback Execution result of setting stream extra information.
     */
    public abstract void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback);

    /**
     * Set the extra information of stream
     *
     * The extra information of the stream will be notified to other users in the room, so that other users can obtain the extra information of the stream.
     *
     * @channel Publish stream channel
     * @extraInfo The extra information of the stream.
     * @callback Execution result of setting stream extra information.
     */
    public abstract void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback);

    /**
     * Start playing a stream, and you need to pass in the [canvas] parameter if you want to render video streams
     *
     * <br>- Call the [loginRoom] interface or [loginMultiRoom] interface, and then call this interface to play the stream of users in the same room.
     * @streamID The stream ID is a string that identifies the stream.
     * @canvas The video view object for playing the stream.
     */
    public abstract void startPlayingStream(String streamID, ZegoCanvas canvas);

    /**
     * Start playing a stream, and you need to pass in the [canvas] parameter if you want to render video streams
     *
     * <br>- Call the [loginRoom] interface or [loginMultiRoom] interface, and then call this interface to play the stream of users in the same room.
     * @streamID The stream ID is a string that identifies the stream.
     * @canvas The video view object for playing the stream.
     * @config Playback configuration items.
     */
    public abstract void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config);

    /**
     * Stop receiving the specified audio and video streams.
     *
     * @streamID The stream ID is a string that identifies the stream.
     */
    public abstract void stopPlayingStream(String streamID);

    /**
     * set playing stream volume
     *
     * <br>If you only want to mute a certain ongoing stream, please use [mutePlayStreamAudio].
     *
     * @volume play audio volume
     * @streamID Stream ID is a string that identifies the stream, which needs to be started by [startPlayingStream].
     */
    public abstract void setPlayVolume(String streamID, int volume);

    /**
     * Stop or resume receiving the audio of a playing stream
     *
     * @streamID Stream ID is a string that identifies the stream, which needs to be started by [startPlayingStream].
     * @mute true: stop playing audio stream false: resume playing audio stream
     */
    public abstract void mutePlayStreamAudio(String streamID, boolean mute);

    /**
     * Stop or resume receiving the video of a playing stream
     *
     * @streamID Stream ID is a string that identifies the stream, which needs to be started by [startPlayingStream].
     * @mute true: stop playing video stream false: resume playing video stream
     */
    public abstract void mutePlayStreamVideo(String streamID, boolean mute);

    /**
     * Stop or resume sending the local audio stream
     *
     * @mute true means stopping publishing the local audio stream, false means continuing to publish the local audio stream
     */
    public abstract void mutePublishStreamAudio(boolean mute);

    /**
     * Stop or resume sending the local audio stream
     *
     * @channel Publish stream channel
     * @mute true means stopping publishing the local audio stream, false means continuing to publish the local audio stream
     */
    public abstract void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel);

    /**
     * Stop or resume sending the local video stream
     *
     * @mute true means stopping publishing the local video stream, false means continuing to publish the local video stream
     */
    public abstract void mutePublishStreamVideo(boolean mute);

    /**
     * Stop or resume sending the local video stream
     *
     * @channel Publish stream channel
     * @mute true means stopping publishing the local video stream, false means continuing to publish the local video stream
     */
    public abstract void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel);

    /**
     * Starts or updates the local preview mirror mode.
     *
     * @mirrorMode Video mirror mode
     */
    public abstract void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode);

    /**
     * Starts or updates the local preview mirror mode.
     *
     * @mirrorMode Video mirror mode
     * @channel Publish stream channel
     */
    public abstract void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode, ZegoPublishChannel channel);

    /**
     * Set the app orientation.
     *
     * @param orientation App orientation.
     */
    public abstract void setAppOrientation(ZegoOrientation orientation);

    /**
     * Set the app orientation.
     *
     * @param orientation App orientation.
     * @param channel Publish stream channel
     */
    public abstract void setAppOrientation(ZegoOrientation orientation, ZegoPublishChannel channel);

    /**
     * Set video configuration.
     *
     * @param config Video configuration.
     */
    public abstract void setVideoConfig(ZegoVideoConfig config);

    /**
     * Set video configuration.
     *
     * @param config Video configuration.
     * @param channel Publish stream channel
     */
    public abstract void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel);

    /**
     * Get current video configuration.
     *
     * @return Video configuration.
     */
    public abstract ZegoVideoConfig getVideoConfig();

    /**
     * Get current video configuration.
     *
     * @return Video configuration.
     * @channel Publish stream channel
     */
    public abstract ZegoVideoConfig getVideoConfig(ZegoPublishChannel channel);

    /**
     * Set audio configuration.
     *
     * @param config Audio configuration.
     */
    public abstract void setAudioConfig(ZegoAudioConfig config);

    /**
     * Get current audio configuration.
     *
     * @return Audio configuration.
     */
    public abstract ZegoAudioConfig getAudioConfig();

    /**
     * Enable or disable the camera.
     *
     * @param enable Whether to enable the camera.
     */
    public abstract void enableCamera(boolean enable);

    /**
     * Enable or disable the camera.
     *
     * @param enable Whether to enable the camera.
     * @param channel Publish stream channel
     */
    public abstract void enableCamera(boolean enable, ZegoPublishChannel channel);

    /**
     * Enable or disable beautify features.
     *
     * @param feature Combination of beautify feature flags.
     */
    public abstract void enableBeautify(int feature);

    /**
     * Enable or disable beautify features.
     *
     * @param feature Combination of beautify feature flags.
     * @param channel Publish stream channel
     */
    public abstract void enableBeautify(int feature, ZegoPublishChannel channel);

    /**
     * Set beautify options.
     *
     * @param option Beautify options.
     */
    public abstract void setBeautifyOption(ZegoBeautifyOption option);

    /**
     * Set beautify options.
     *
     * @param option Beautify options.
     * @param channel Publish stream channel
     */
    public abstract void setBeautifyOption(ZegoBeautifyOption option, ZegoPublishChannel channel);

    /**
     * Set the capture volume.
     *
     * @param volume Capture volume.
     */
    public abstract void setCaptureVolume(int volume);

    /**
     * Set the mode of video zooming for capture pipeline.
     *
     * @param mode Video zoom mode for capture pipeline.
     */
    public abstract void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode);

    /**
     * Set the fill mode for custom video capture.
     *
     * @param mode Cropping mode set when the publishing stream is previewed.
     * @channel Publish stream channel
     */
    public abstract void setCustomVideoCaptureFillMode(ZegoViewMode mode, ZegoPublishChannel channel);

    /**
     * Set the fill mode for custom video capture.
     *
     * @param mode Cropping mode set when the publishing stream is previewed.
     */
    public abstract void setCustomVideoCaptureFillMode(ZegoViewMode mode);

    /**
     * Set the flip mode for custom video capture.
     *
     * @param flipMode Video flip mode set when the publishing stream is previewed.
     * @param channel Publish stream channel
     */
    public abstract void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode, ZegoPublishChannel channel);

    /**
     * Set the flip mode for custom video capture.
     *
     * @param flipMode Video flip mode set when the publishing stream is previewed.
     */
    public abstract void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode);

    /**
     * Set the minimum bit rate of video in case of degraded video stream when network error.
     *
     * @param bitrate Minimum video bit rate
     * @param mode Behaviour when the bit rate drops below the minimum
     */
    public abstract void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode);

    /**
     * Enable or disable the hardware encoder.
     *
     * @param enable Enable or disable the hardware encoder. true: enable, false: disable
     */
    public abstract void enableHardwareEncoder(boolean enable);

    /**
     * Enable or disable the hardware decoder.
     *
     * Note that this setting will only affect the playing streaming behavior.
     *
     * @param enable Enable or disable the hardware decoder. true: enable, false: disable
     */
    public abstract void enableHardwareDecoder(boolean enable);

    /**
     * Enable or disable traffic control。
     *
     * @param enable Whether to enable traffic control.
     * @param property Combination of flags to control (adjust) properties.
     */
    public abstract void enableTrafficControl(boolean enable, int property);

    /**
     * Enable or disable check PoC.
     *
     * @param enable Whether to enable check PoC.
     */
    public abstract void enableCheckPoc(boolean enable);

    /**
     * Login room.
     *
     * The login room is required before playing or pushing streams.
     *
     * @param roomID Room ID.
     * @param user User object to be set.
     * @pre Set the callback of room state [IZegoRoomEvent.onRoomStateUpdate] through [setEventHandler] before logging into the room.
     */
    public abstract void loginRoom(String roomID, ZegoUser user);

    /**
     * Login room.
     *
     * The login room is required before playing or pushing streams.
     *
     * @param roomID Room ID.
     * @param user User object to be set.
     * @param config Advanced room configuration.
     * @pre Set the callback of room state [IZegoRoomEvent.onRoomStateUpdate] through [setEventHandler] before logging into the room.<br>
     */
    public abstract void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config);

    /**
     * Login multi room.
     *
     * @param roomID Room ID.
     * @param config Advanced room configuration.
     */
    public abstract void loginMultiRoom(String roomID, ZegoRoomConfig config);

    /**
     * Leave the room.
     *
     * @param roomID Room ID.
     */
    public abstract void logoutRoom(String roomID);

    /**
     * Switch rooms.
     *
     * @param fromRoomID Login room ID.
     * @param toRoomID Switch(to) room ID.
     */
    public abstract void switchRoom(String fromRoomID, String toRoomID);

    /**
     * 开启或关闭回声消除 (AEC)
     *
     * @enable Set whether to enable AEC
     */
    public abstract void enableAEC(boolean enable);

    /**
     * Set the AEC (echo-cancellation mode)
     *
     * @param mode See ZegoAECMode
     */
    public abstract void setAECMode(ZegoAECMode mode);

    /**
     * Enable AGC(automatic gain control).
     *
     * @enable enable or disable AGC
     */
    public abstract void enableAGC(boolean enable);

    /**
     * Enable ANS (active noise suppression).
     *
     * @enable enable or disable ANS
     */
    public abstract void enableANS(boolean enable);

    /**
     * Set the ANS (noise-suppressing mode)
     *
     * @param mode The level of ANS to set.
     */
    public abstract void setANSMode(ZegoANSMode mode);

    /**
     * 开启或关闭耳机回声消除
     *
     * @enable true 开启 false 关闭
     */
    public abstract void enableHeadphoneAEC(boolean enable);

    /**
     * 开启耳机监听
     *
     * @enable true 开启 false 关闭
     */
    public abstract void enableHeadphoneMonitor(boolean enable);

    /**
     * 设置耳机监听音量
     *
     * @volume 监听音量
     */
    public abstract void setHeadphoneMonitorVolume(int volume);

    /**
     * 设置音频均衡器增益
     *
     * @param bandIndex 频段索引
     * @param bandGain  频段增益，单位为 dB
     */
    public abstract void setAudioEqualizerGain(int bandIndex, float bandGain);

    /**
     * 设置混响参数
     * 详见 ZegoReverbParam
     */
    public abstract void setReverbParam(ZegoReverbParam param);

    /**
     * 设置变声参数
     * 详见 ZegoVoiceChangerParam
     */
    public abstract void setVoiceChangerParam(ZegoVoiceChangerParam param);

    /**
     * 虚拟立体声开关
     *
     * @param enable 是否开启虚拟立体声
     * @param angle  虚拟立体声的角度
     */
    public abstract void enableVirtualStereo(boolean enable, int angle);

    /**
     * 混音控制开关接口
     *
     * @param enable true 开启混音 false 关闭混音
     */
    public abstract void enableAudioMixing(boolean enable);

    /**
     * 设置混音回调
     *
     * @param handler 混音回调对象
     */
    public abstract void setAudioMixingHandler(IZegoAudioMixingHandler handler);

    /**
     * 设置混音音量
     *
     * @param volume 音量大小
     */
    public abstract void setAudioMixingVolume(int volume);

    /**
     * 设置指定类型的混音音量
     *
     * @param volume 音量大小
     * @param type   音量类型
     */
    public abstract void setAudioMixingVolume(int volume, ZegoVolumeType type);

    /**
     * 本地混音静音开关
     *
     * @param mute true：本地不播放混音声音 false：本地播放混音声音
     */
    public abstract void muteLocalAudioMixing(boolean mute);

    /**
     * 扬声器静音开关
     *
     * @param mute true  静音
     *             false 不静音
     */
    public abstract void muteSpeaker(boolean mute);

    /**
     * 获取扬声器是否静音
     */
    public abstract boolean isSpeakerMuted();

    /**
     * 设置是否使用内置扬声器输出声音
     *
     * @param enabled true 使用扬声器 false 不使用扬声器
     */
    public abstract void setBuiltInSpeakerOn(boolean enabled);

    /**
     * 设置麦克风静音
     * @mute true 静音 false 不静音
     */
    public abstract void muteMicrophone(boolean mute);

    /**
     * 获取麦克风是否静音
     */
    public abstract boolean isMicrophoneMuted();

    /**
     * 自定义音频采集开关
     *
     * <br>用于开启/关闭自定义音频采集
     *
     * @param enable   true：开启自定义音频 false：关闭自定义音频
     * @param config   自定义音频配置
     * @see sendCustomAudioCapturePCMData
     */
    public abstract void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config);

    /**
     * 自定义音频采集开关
     *
     * <br>用于开启/关闭自定义音频采集
     *
     * @param enable   true：开启自定义音频 false：关闭自定义音频
     * @param config   自定义音频配置
     * @param channel Publish stream channel
     * @see sendCustomAudioCapturePCMData
     */
    public abstract void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel);

    /**
     * 发送媒体补充增强信息 （SEI）
     *
     * @param data 传入的 SEI 内容
     */
    public abstract void sendSEI(byte[] data);

    /**
     * 发送媒体补充增强信息 （SEI）
     *
     * @param data 传入的 SEI 内容
     * @param channel Publish stream channel
     */
    public abstract void sendSEI(byte[] data, ZegoPublishChannel channel);

    /**
     * 发送弹幕消息
     *
     * <br>- 调用 [loginRoom] 回调登录房间成功后再调用该接口。
     *
     * @param message    要发送的内容
     * @param roomID     需发送消息的房间 ID，该房间必须是已经登录的
     * @param callback   发送结果回调，包含发送结果信息以及消息 ID
     */
    public abstract void sendBarrageMessage(String roomID, String message, final IZegoIMSendBarrageMessageCallback callback);

    /**
     * 发送广播消息
     *
     * <br>- 调用 [loginRoom] 回调登录房间成功后再调用该接口。
     *
     * @param message    要发送的内容
     * @param roomID     需发送消息的房间 ID，该房间必须是已经登录的
     * @param callback   发送结果回调，包含发送结果信息以及消息 ID
     */
    public abstract void sendBroadcastMessage(String roomID, String message, final IZegoIMSendBroadcastMessageCallback callback);

    /**
     * 发送自定义信令
     *
     * <br>- 调用 [loginRoom] 回调登录房间成功后再调用该接口。
     *
     * @param roomID      需发送消息的房间 ID，该房间必须是已经登录的
     * @param command     要发送的内容
     * @param toUserList  接收信令的用户列表
     * @param callback    发送结果回调
     */
    public abstract void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback);

    /**
     * 发送可靠消息（支持自定义消息 Key 的可靠消息传输服务）
     * <br>- 调用 [loginRoom] 回调登录房间成功后再调用该接口。
     *
     * @param key      消息 key
     * @param value    消息内容
     * @param roomID   发送消息的目标房间的 room_id
     * @param repeat   重复次数
     * @param callback 消息处理回调，可以得到投递任务的结果
     */
    @Deprecated
    public abstract void sendReliableMessage(String key, String value, String roomID, int repeat, final IZegoRoomSendReliableMessageCallback callback);

    /**
     * 拉取可靠消息（支持自定义消息 Key 的可靠消息传输服务）
     *
     * @param key      消息 key
     * @param roomID   消息所在房间的 room_id
     * @param callback 拉取结果回调
     */
    @Deprecated
    public abstract void getReliableMessage(String key, String roomID, final IZegoRoomGetReliableMessageCallback callback);

    /**
     * 修改房间额外信息
     *
     * @param key      修改的内容所对应的 key
     * @param value    修改的内容
     * @param roomID   修改额外信息的房间 room_id
     * @param callback 设置结果回调，包含设置结果信息
     */
    public abstract void setRoomExtraInfo(String key, String value, String roomID, final IZegoRoomSetRoomExtraInfoCallback callback);

    /**
     * 添加转推 CDN 地址
     *
     * @param targetURL 推流目标地址
     * @param streamID  需转推的流 ID
     * @param callback  设置结果回调
     */
    public abstract void addPublishCdnUrl(String targetURL, String streamID, final IZegoPublisherUpdateCdnUrlCallback callback);

    /**
     * 删除通过 addPublishCdnUrl 添加的转推 CDN 地址
     *
     * @param targetURL 推流目标地址
     * @param streamID  需转推的流 ID，必须和 addPublishCdnUrl 保持一致
     * @param callback  设置结果回调
     */
    public abstract void removePublishCdnUrl(String targetURL, String streamID, final IZegoPublisherUpdateCdnUrlCallback callback);

    /**
     * 直推 CDN 开关
     *
     * @param enable 是否直推 CDN
     * @param config CDN 配置
     */
    public abstract void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config);

    /**
     * 直推 CDN 开关
     *
     * @param enable  是否直推 CDN
     * @param config  CDN 配置
     * @param channel Publish stream channel
     */
    public abstract void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel);

    /**
     * 开始混流任务
     *
     * @param task     混流任务
     * @param callback 开始结果回调
     */
    public abstract void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback);

    /**
     * 停止混流任务
     *
     * @param task     混流任务
     * @param callback 停止结果回调
     */
    public abstract void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback);

    /**
     * 开始录制采集的数据
     * <br>录制状态通过 [setDataRecordEventHandler] 设置的回调通知
     *
     * @param config 录制配置
     * @param channel 推流通道
     */
    public abstract void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel);

    /**
     * 停止录制采集的数据
     *
     * @param channel 推流通道
     */
    public abstract void stopRecordingCapturedData(ZegoPublishChannel channel);

    /**
     * 自定义音频数据采集接口
     * <br>用户在外部采集 PCM 音频数据后发送给 SDK
     *
     * @param data       PCM 音频数据缓冲区
     * @param dataLength 音频数据长度
     * @param param      音频帧参数
     * @see enableCustomAudioIO
     */
    public abstract void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /**
     * 自定义音频数据采集接口
     * <br>用户在外部采集 PCM 音频数据后发送给 SDK
     *
     * @param data       PCM 音频数据缓冲区
     * @param dataLength 音频数据长度
     * @param param      音频帧参数
     * @param channel    推流通道
     * @see enableCustomAudioIO
     */
    public abstract void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param,
                                                       ZegoPublishChannel channel);

    /**
     * 自定义音频数据采集接口
     * <br>用户在外部进行音频数据采集和编码后发送给 SDK
     *
     * @param data       AAC 编码数据缓冲区
     * @param dataLength 音频数据长度
     * @param configLength AudioSpecificConfig长度
     * @param timestamp  时间戳
     * @param param      音频帧参数
     * @see enableCustomAudioIO
     */
    public abstract void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength,
                                                       long timestamp, ZegoAudioFrameParam param);

    /**
     * 自定义音频数据采集接口
     * <br>用户在外部进行音频数据采集和编码后发送给 SDK
     *
     * @param data       AAC 编码数据缓冲区
     * @param dataLength 音频数据长度
     * @param configLength AudioSpecificConfig长度
     * @param timestamp  时间戳
     * @param param      音频帧参数
     * @param channel    推流通道
     * @see enableCustomAudioIO
     */
    public abstract void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength,
                                                       long timestamp, ZegoAudioFrameParam param, ZegoPublishChannel channel);

    /**
     * 自定义音频采集处理开关
     * <br>使用该功能前，请调用 [setCustomAudioProcessHandler] 接口设置自定义音频处理回调
     *
     * @param enable   true：开启音频处理 false：关闭音频处理
     * @param config   音频自定义处理配置参数
     * @see setCustomAudioProcessHandler
     */
    public abstract void enableCustomAudioCaptureProcessing(boolean enable, ZegoCustomAudioProcessConfig config);

    /**
     * 自定义音频远端处理开关
     * <br>使用该功能前，请调用 [setCustomAudioProcessHandler] 接口设置自定义音频处理回调
     *
     * @param enable   true：开启音频处理 false：关闭音频处理
     * @param config   音频自定义处理配置参数
     * @see setCustomAudioProcessHandler
     */
    public abstract void enableCustomAudioRemoteProcessing(boolean enable, ZegoCustomAudioProcessConfig config);

    /**
     * 设置自定义音频处理回调
     *
     * @param handler 自定义音频处理回调对象
     */
    public abstract void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler);

    /**
     * 获取自定义音频渲染的 PCM 数据
     *
     * @param data       PCM 音频数据缓冲区
     * @param dataLength 音频数据长度
     * @param param      音频帧参数
     * @see enableCustomAudioIO
     */
    public abstract void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /**
     * 音频数据回调开关
     *
     * @param enable          是否开启音频数据回调
     * @param callbackBitMask 需要回调的音频数据类型组合
     * @param param           音频帧参数
     * @see setAudioDataHandler
     */
    public abstract void enableAudioDataCallback(boolean enable, int callbackBitMask, ZegoAudioFrameParam param);

    /**
     * 设置音频数据回调
     *
     * @param handler 音频数据回调对象
     */
    public abstract void setAudioDataHandler(IZegoAudioDataHandler handler);

    /**
     * 设置数据录制事件回调
     *
     * @param handler 数据录制事件回调对象
     */
    public abstract void setDataRecordEventHandler(IZegoDataRecordEventHandler handler);

    /**
     * 设置自定义视频采集回调
     * <br>注册自定义视频采集回调
     *
     * @param handler 自定义视频采集回调对象
     */
    public abstract void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler);

    /**
     * 自定义视频采集开关
     *
     * <br>用于开启/关闭自定义视频采集
     *
     * @param enable   true：开启自定义视频采集 false：关闭自定义视频采集
     * @param config   自定义视频采集信息
     * @see setCustomVideoCaptureHandler
     */
    public abstract void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config);

    /**
     * 自定义视频采集开关
     *
     * <br>用于开启/关闭自定义视频采集
     *
     * @param enable   true：开启自定义视频采集 false：关闭自定义视频采集
     * @param config   自定义视频采集信息
     * @param channel Publish stream channel
     * @see setCustomVideoCaptureHandler
     */
    public abstract void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel);

    /**
     * 获取自定义视频采集的 SurfaceTexture
     *
     * @return 返回获取到的 SurfaceTexture
     */
    public abstract SurfaceTexture getCustomVideoCaptureSurfaceTexture();

    /**
     * 获取自定义视频采集的 SurfaceTexture
     *
     * @param channel Publish stream channel
     * @return 返回获取到的 SurfaceTexture
     */
    public abstract SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的原始视频数据
     *
     * @param data       视频数据缓冲区
     * @param dataLength 视频数据长度
     * @param param      视频帧参数
     * @param timestamp  时间戳
     */
    public abstract void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long timestamp);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的原始视频数据
     *
     * @param data       视频数据缓冲区
     * @param dataLength 视频数据长度
     * @param param      视频帧参数
     * @param timestamp  时间戳
     * @param channel Publish stream channel
     */
    public abstract void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param,
                                                       long timestamp, ZegoPublishChannel channel);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的已编码视频数据
     *
     * @param data       编码后的视频数据缓冲区
     * @param dataLength 视频数据长度
     * @param param      视频帧参数
     * @param timestamp  时间戳
     */
    public abstract void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param,
                                                           long timestamp);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的已编码视频数据
     *
     * @param data       编码后的视频数据缓冲区
     * @param dataLength 视频数据长度
     * @param param      视频帧参数
     * @param timestamp  时间戳
     * @param channel Publish stream channel
     */
    public abstract void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param,
                                                           long timestamp, ZegoPublishChannel channel);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的纹理数据
     *
     * @param textureID   需要传输的纹理 ID
     * @param width       纹理宽
     * @param height      纹理高
     * @param timestamp   时间戳
     */
    public abstract void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double timestamp);

    /**
     * 自定义视频采集接口
     * <br>发送自定义采集的纹理数据
     *
     * @param textureID   需要传输的纹理 ID
     * @param width       纹理宽
     * @param height      纹理高
     * @param timestamp   时间戳
     * @param channel Publish stream channel
     */
    public abstract void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double timestamp, ZegoPublishChannel channel);

    /**
     * 设置自定义视频渲染回调
     *
     * @param handler 自定义视频渲染回调对象
     */
    public abstract void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler);

    /**
     * 自定义视频渲染开关
     * <br>用于开启/关闭自定义视频渲染
     *
     * @param enable   true：开启自定义视频渲染 false：关闭自定义视频渲染
     * @param config   自定义视频渲染信息
     * @see setCustomVideoRenderHandler
     */
    public abstract void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config);

    /**
     * 设置视频水印
     *
     * @param watermark        水印数据
     * @param isPreviewVisible 预览中是否显示水印
     */
    public abstract void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible);

    /**
     * 设置视频水印
     *
     * @param watermark        水印数据
     * @param isPreviewVisible 预览中是否显示水印
     * @param channel          推流通道
     */
    public abstract void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible, ZegoPublishChannel channel);

    /**
     * 开启或关闭音频采集设备
     *
     * @param enable true  开启音频采集
     *               false 关闭音频采集
     */
    public abstract void enableAudioCaptureDevice(boolean enable);

    /**
     * 开始音量监控
     */
    public abstract void startSoundLevelMonitor();

    /**
     * 停止音量监控
     */
    public abstract void stopSoundLevelMonitor();

    /**
     * 开始音频频谱监控
     */
    public abstract void startAudioSpectrumMonitor();

    /**
     * 停止音频频谱监控
     */
    public abstract void stopAudioSpectrumMonitor();

    /**
     * 音频输出静音开关
     *
     * @param mute true 静音 false 不静音
     */
    @Deprecated
    public abstract void muteAudioOutput(boolean mute);

}
