/*
 * Declares the static native entry points that carry the Java layer's calls into the engine's
 * native library, covering engine setup and logging, rooms, capture and preview, publishing and
 * playing, audio effects and processing, custom video and audio I/O, watermarks, mixing and
 * recording. None has a Java body, so every call crosses JNI directly and throws
 * UnsatisfiedLinkError if no loaded library supplies the matching symbol. The class is final and
 * package-private, so only this package can reach these bindings, and most methods return an int.
 */
package im.zego.zegoexpress.internal;

import android.content.Context;
import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoWatermark;

import java.nio.ByteBuffer;

/**
 * Functional description: ZegoExpressSDK JNI interface
 */
final class ZegoExpressEngineJniAPI {

    /**
     * Initialize the engine
     */
    public static native int engineInitJni(
            long appID, String appSign, boolean isTestEnv, int scenario, Context context);

    public static native int engineUninitAsyncJni();

    /**
     * Arguments come as flag and value pairs: setLogConfig with logInitConfig, setLogCacheSize
     * with logCacheSize, setLogPath with logPath, and setPlugin with plugin. These are followed by
     * the avConfig string, a long and a log config string, and the order must stay identical to
     * what the native side reads.
     */
    public static native void setEngineInitConfigToJni(
            ZegoEngineConfig config, boolean setLogConfig, int logInitConfig, boolean setLogCacheSize,
            int logCacheSize, boolean setLogPath, int logPath, boolean setPlugin, int plugin,
            String avConfig, long advanceEngineConfig, String advanceLogConfig);


    public static native String getVersionJni();

    public static native void showDebugMessageBoxJni(int module, int type, String title, String message);

    /**
     * Java packs the trailing varargs into an Object[] before the call, so primitives passed here
     * arrive natively as boxed wrapper objects next to size.
     */
    public static native String printDebugInfoJni(int module, int type, String info, int size, Object... args);

    public static native void logInfoJni(String info, String key, int module, int type,
                                         int size, int level, String description, Object... args);

    public static native void setPlatformLanguageJni(int language);

    public static native void setDebugVerboseJni(boolean debugVerbose, int custom);

    public static native void logNoticeJni(String info, String key);

    public static native int triggerCallback();

    public static native int setTestCase(int testCase, int param, String value, boolean enable);

    /**
     * This has an overload with the next declaration, which adds a token; with two natives of one
     * name, JNI resolves each by its long mangled name that includes the argument signature.
     */
    public static native int loginRoomJni(ZegoUser userInfo, String roomID, ZegoRoomConfig config);

    public static native int loginRoomJni(ZegoUser userInfo, String roomID, ZegoRoomConfig config, String token);

    public static native int loginMultiRoomJni(String roomID, ZegoRoomConfig config);

    public static native int logoutRoomJni(String roomID);

    public static native int switchRoomJni(String fromRoomID, String toRoomID);

    public static native int setRoomExtraInfoJni(String roomID, String key, String value);

    public static native int muteMicrophoneJni(boolean enable);

    public static native boolean isMicrophoneMutedJni();

    public static native int muteSpeakerJni(boolean enable);

    public static native boolean isSpeakerMutedJni();

    public static native int muteAudioOutputJni(boolean enable);

    public static native int enableCameraJni(boolean enable, int channelIndex);

    public static native int muteLocalAudioMixingJni(boolean mute);

    public static native int useFrontCameraJni(boolean enable, int channelIndex);

    /**
     * holder is typed Object, so the compiler accepts any view object here; which kinds are
     * handled is decided in native code, as with startPlayingStreamJni.
     */
    public static native int startPreviewJni(Object holder, int channel, int viewMode, int streamType);

    public static native int stopPreviewJni(int channel);

    public static native int startPublishingStreamJni(String streamID, int channel);

    public static native int stopPublishingStreamJni(int channel);

    public static native void uploadLogJni();

    /**
     * audioOnly is an int rather than a boolean, unlike the enable flags elsewhere, and cdnConfig
     * is passed as a whole entity object.
     */
    public static native int startPlayingStreamJni(String streamID, Object holder,
                                                   int viewMode, int streamType, ZegoCDNConfig cdnConfig, int audioOnly);

    public static native int stopPlayingStreamJni(String streamID);

    public static native int addPublishCdnUrlJni(String streamID, String targetURL);

    public static native int removePublishCdnUrlJni(String streamID, String targetURL);

    public static native int setVideoConfigJni(ZegoVideoConfig config, int channel, int streamType);

    /**
     * This returns a ZegoVideoConfig built on the native side for the given channel, the read
     * counterpart of setVideoConfigJni.
     */
    public static native ZegoVideoConfig getVideoConfigJni(int channel);

    public static native int enableHardwareDecoderJni(boolean enable);

    public static native int enableHardwareEncoderJni(boolean enable);


    public static native int setAppOrientationJni(int orientation, int channel);

    public static native int setAudioConfigJni(int bitrate, int channels, int qualityLevel);

    public static native ZegoAudioConfig getAudioConfigJni();

    public static native int enableTrafficControlJni(boolean enable, int property);

    public static native int setMinVideoBitrateForTrafficControlJni(int bitrate, int mode);

    public static native int setCapturePipelineScaleModeJni(int mode);

    public static native int setStreamExtraInfoJni(String info, int channel);

    public static native int enableHeadphoneMonitorJni(boolean enable);

    public static native int setHeadphoneMonitorVolumeJni(int volume);

    public static native int sendCustomerMessageJni(String roomID, ZegoUser[] toUserList, String message);

    public static native int sendBroadcastMessageJni(String roomID, String message);

    public static native int sendBarrageMessageJni(String roomID, String message);

    public static native int sendReliableMessageJni(String roomID, String command, String message, int messageID);

    public static native int getReliableMessageJni(String roomID, String message);

    public static native int enableBeautifyJni(int feature, int channel);

    public static native int setBeautifyOptionJni(ZegoBeautifyOption option, int channel);

    public static native int startSoundLevelMonitorJni();

    public static native int stopSoundLevelMonitorJni();

    public static native int startFrequencySpectrumMonitorJni();

    public static native int stopFrequencySpectrumMonitorJni();

    public static native int setAudioEqualizerGainJni(int gainIndex, float gain);

    public static native int enableVirtualStereoJni(boolean enable, int angle);

    /**
     * The four floats line up in order with ZegoReverbParam's roomSize, reverberance, damping and
     * dryWetRatio, the last arriving under the name wetOnly. For example, the SOFT_ROOM preset
     * gives 0.6, 0.03, 0.25 and 2.5, while NONE or null gives four zeros.
     */
    public static native int setReverbParamJni(float roomSize, float reverberance, float damping, float wetOnly);

    /**
     * This takes the single pitch held by ZegoVoiceChangerParam, so the WOMEN_TO_MEN preset
     * arrives here as -3.0 and NONE as 0.0.
     */
    public static native int setVoiceChangerParamJni(float param);

    public static native int setCaptureVolumeJni(int volume);

    public static native int setAudioMixingVolumeJniWithType(int volume, int type);

    public static native int setAudioMixingVolumeJni(int volume);

    public static native int setPlayVolumeJni(String streamID, int volume);

    public static native int enableAudioCaptureDeviceJni(boolean enable);

    public static native int enableAudioMixingJni(boolean enable);

    public static native int setBuiltInSpeakerOnJni(boolean enable);

    public static native int enableCustomVideoCaptureJni(boolean enable, ZegoCustomVideoCaptureConfig config, int channel);

    public static native int setCustomVideoCaptureFillModeJni(int mode, int channel);

    public static native int setCustomVideoCaptureFlipModeJni(int mode, int channel);

    /**
     * The texture path takes its timestamp as a double, whereas the raw and encoded paths below
     * take a long, so callers convert to the matching type.
     */
    public static native int sendCustomVideoCaptureTextureDataJni(int textureID, int width, int height, double timestamp, int channel);

    /**
     * A frame travels as a buffer plus an explicit dataLength, with strides as an int array;
     * width, height and pixelFormat describe the layout.
     */
    public static native int sendCustomVideoCaptureRawDataJni(ByteBuffer data, int dataLength, int bufferType, int[] strides, int width, int height, long timestamp, int pixelFormat, int channel);

    /**
     * The encoded frame and its extraData go as two separate buffers, each with its own length,
     * plus a keyframe flag; there is no channel argument here, only a trailing type.
     */
    public static native int sendCustomVideoCaptureEncodedDataJni(ByteBuffer data, int dataLength, int flag, boolean isKeyFrame, int width, int height, ByteBuffer extraData, int extraDataLength, long timestamp, int type);

    public static native int enableCustomVideoRenderJni(boolean enable, ZegoCustomVideoRenderConfig config);

    public static native SurfaceTexture getCustomVideoCaptureSurfaceTextureJni(int channel);

    public static native int enableCustomAudioIOJni(boolean enable, int config, int channel);

    public static native int enableCustomAudioCaptureProcessingJni(boolean enable, int sampleRate, int channelCount, int samplesPerCall);

    public static native int sendCustomAudioCapturePCMDataJni(ByteBuffer data, int dataLength, int sampleRate, int channels, int param);

    public static native int enableCustomAudioRemoteProcessingJni(boolean enable, int sampleRate, int channelCount, int samplesPerCall);

    public static native int fetchCustomAudioRenderPCMDataJni(ByteBuffer data, int dataLength, int expectedSampleRate, int channels);


    public static native int sendCustomAudioCaptureAACDataJni(ByteBuffer data, int dataLength, int configLength, long timestamp, int samples, int sampleRate, int channelConfig);

    public static native int enableCheckPocJni(boolean enable);

    public static native int setAECModeJni(int mode);

    public static native int setANSModeJni(int mode);

    public static native int enableVADJni(boolean enable);

    public static native int enableDTXJni(boolean enable);

    public static native int enableAECJni(boolean enable);

    public static native int enableHeadphoneAECJni(boolean enable);

    public static native int enableAGCJni(boolean enable);

    public static native int enableANSJni(boolean enable);

    public static native int enablePublishDirectToCDNJni(boolean enable, ZegoCDNConfig config, int channel);

    public static native int mutePublishStreamVideoJni(boolean mute, int channel);

    public static native int mutePublishStreamAudioJni(boolean mute, int channel);

    public static native int mutePlayStreamVideoJni(String streamID, boolean mute);

    public static native int mutePlayStreamAudioJni(String streamID, boolean mute);

    public static native int setWatermarkImagePathJni(String imagePath);

    public static native int setPublishWatermarkJni(ZegoWatermark watermark, boolean isPreviewVisible, int channel);

    /**
     * Margins are passed in left, right, top, bottom order, not left, top, right, bottom, and the
     * publish variant below uses the same order.
     */
    public static native int setPreviewWatermarkPositionJni(int left, int right, int top, int bottom);

    public static native int setPublishWatermarkPositionJni(int left, int right, int top, int bottom);

    /**
     * callbackBitMask packs the callback choices as bits of one int, next to param and format.
     */
    public static native int enableAudioDataCallbackJni(boolean enable, int callbackBitMask, int param, int format);

    public static native int startMixerJni(ZegoMixerTask task);

    public static native int stopMixerJni(ZegoMixerTask task);

    /**
     * This is declared without public, so it is package-private, which matches the class's own
     * reach; the payload is a byte array rather than a ByteBuffer.
     */
    static native int sendSEIJni(byte[] data, int channel);

    public static native int ZegoVideoMirrorModeJni(int mirrorMode, int channel);

    /**
     * This takes a storage path, a type and a bitrate; stopRecordingCapturedDataJni below ends
     * recording by channel.
     */
    public static native int startRecordingCapturedDataJni(String storagePath, int type, int bitrate);

    public static native int stopRecordingCapturedDataJni(int channel);
}
