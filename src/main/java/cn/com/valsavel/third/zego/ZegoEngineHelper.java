/*
 * Wraps one ZegoExpressEngine instance as a lazily created singleton that handles SDK setup, room
 * login and logout, publishing and playing streams, device toggles and room messages. Engine
 * callbacks arrive in one handler object. That handler drops room events whose room ID differs
 * from the one last passed to loginRoom. It updates the cached user and stream lists and fans each
 * event out to the registered OnEventListener objects. Callers must run initSDK before the other
 * operations, because every engine call is skipped while mEngine is null. exitLiveRoom stops
 * publishing, logs out and empties the listeners and caches.
 */
package cn.com.valsavel.third.zego;

import android.view.TextureView;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;

import com.pelnevo.common.utils.LogUtils;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZegoEngineHelper {
    private static final String TAG = "zgLiveTag";

    /**
     * Set by loginRoom and used as the filter for room-scoped callbacks and as the target of
     * logout and broadcast. It starts empty, so before any login only events for an empty room ID
     * would pass the filter.
     */
    private String mRoomID = "";
    private static ZegoEngineHelper sInstance;

    /**
     * Null until initSDK succeeds and again after clear(). Every public operation checks it and
     * silently does nothing when it is null.
     */
    public ZegoExpressEngine mEngine = null;

    /**
     * Dispatch loops iterate mListenerList directly, so a listener must not add or remove
     * listeners from inside a callback, or the ArrayList iterator will throw.
     */
    private IZegoEventHandler mEventListener = new IZegoEventHandler() {
        @Override
        public void onDebugError(int errorCode, String funcName, String info) {
            LogUtils.error(TAG, "onDebugError: errorCode = " + errorCode + ", funcName = " + funcName + ", info = " + info);
        }

        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            // When errorCode is 1002050, the same value as ZegoLiveConstants.ERRORCODE_KICKOUT,
            // the log appends a kicked-out reason. Listeners receive the raw code and an empty
            // reason string in every case.
            if (mRoomID.equals(roomID)) {
                if (state == ZegoRoomState.DISCONNECTED) {
                    LogUtils.error(TAG, "房间登录失败 onDisconnect=== errorCode:" + errorCode + "，reason:" + (errorCode == 1002050 ? "被踢出了房间，在其他设备上登录" : ""));
                    for (OnEventListener listener : mListenerList) {
                        listener.onDisconnect(errorCode, "");
                    }
                } else if (state == ZegoRoomState.CONNECTED) {
                    LogUtils.error(TAG, "房间登录成功 onConnected");
                    for (OnEventListener listener : mListenerList) {
                        listener.onConnected();
                    }
                } else if (state == ZegoRoomState.CONNECTING) {
                    LogUtils.error(TAG, "房间正在连接 connecting");
                }
            }
        }

        @Override
        public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {
            super.onPlayerMediaEvent(streamID, event);
        }

        @Override
        public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            super.onPlayerQualityUpdate(streamID, quality);
        }

        @Override
        public void onPlayerRecvAudioFirstFrame(String streamID) {
            super.onPlayerRecvAudioFirstFrame(streamID);
        }

        @Override
        public void onPlayerRecvVideoFirstFrame(String streamID) {
            super.onPlayerRecvVideoFirstFrame(streamID);
        }

        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            super.onPlayerRenderVideoFirstFrame(streamID);
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            // The stream cache maps the stream ID to a user name for logging only; the name is not
            // passed to listeners.
            String strUserName = mZegoStreamList.getUserNameByStreamId(streamID);
            if (state == ZegoPlayerState.PLAY_REQUESTING) {
                LogUtils.infoFormat(TAG, "拉流状态, 正在拉流  userName : %s , streamID : %s ", strUserName, streamID);

                for (OnEventListener listener : mListenerList) {
                    listener.onPullStreamState(ZgVideoState.REQUETING, streamID);
                }
            } else if (state == ZegoPlayerState.PLAYING) {
                LogUtils.infoFormat(TAG, "拉流状态, 拉流成功  userName : %s , streamID : %s ", strUserName, streamID);

                for (OnEventListener listener : mListenerList) {
                    listener.onPullStreamState(ZgVideoState.RECEIVED_SUCCESS, streamID);
                }
            } else if (state == ZegoPlayerState.NO_PLAY) {
                // An error code of 0 means a normal stop and produces no listener callback; only a
                // non-zero code is reported as STOPED_ERROR.
                if (errorCode == 0) {
                    LogUtils.infoFormat(TAG, "拉流状态, 停止拉流 正常 userName : %s , streamID : %s ", strUserName, streamID);
                    for (OnEventListener listener : mListenerList) {
                    }
                } else {
                    LogUtils.errorFormat(TAG, "拉流状态, 停止拉流 异常 userName : %s , streamID : %s ， errorCode:%d", strUserName, streamID, errorCode);
                    for (OnEventListener listener : mListenerList) {
                        listener.onPullStreamState(ZgVideoState.STOPED_ERROR, streamID);
                    }
                }
            }
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
            // The cache is updated before listeners run, so a listener calling getZegoStreamList()
            // already sees the added or removed streams.
            if (mRoomID.equals(roomID)) {
                if (updateType == ZegoUpdateType.ADD) {
                    mZegoStreamList.addList(streamList);
                } else {
                    if (updateType == ZegoUpdateType.DELETE) {
                        mZegoStreamList.removeList(streamList);
                    }
                }

                for (OnEventListener listener : mListenerList) {
                    listener.onStreamUpdate(updateType, streamList);
                }
            }
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            // These events depend on isUserStatusNotify being set in loginRoom; the user cache is
            // updated before the listeners are notified.
            if (mRoomID.equals(roomID)) {
                if (updateType == ZegoUpdateType.ADD) {
                    mZegoUserList.addList(userList);
                } else {
                    if (updateType == ZegoUpdateType.DELETE) {
                        mZegoUserList.removeList(userList);
                    }
                }

                for (OnEventListener listener : mListenerList) {
                    listener.onUserUpdate(updateType, userList);
                }
            }
        }


        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            if (state == ZegoPublisherState.PUBLISH_REQUESTING) {
                LogUtils.infoFormat(TAG, "推流状态, 正在推流  streamID : %s", streamID);
                for (OnEventListener listener : mListenerList) {
                    listener.onPushStreamState(ZgVideoState.REQUETING, streamID);
                }
            } else if (state == ZegoPublisherState.PUBLISHING) {
                LogUtils.infoFormat(TAG, "推流状态, 推流成功  streamID : %s", streamID);
                for (OnEventListener listener : mListenerList) {
                    listener.onPushStreamState(ZgVideoState.RECEIVED_SUCCESS, streamID);
                }
            } else if (state == ZegoPublisherState.NO_PUBLISH) {
                // As with playing, a clean stop (errorCode 0) is only logged, and a non-zero code
                // is reported as STOPED_ERROR.
                if (errorCode == 0) {
                    LogUtils.infoFormat(TAG, "推流状态, 停止推流 正常 streamID :%s", streamID);
                    for (OnEventListener listener : mListenerList) {
                    }
                } else {
                    LogUtils.errorFormat(TAG, "推流状态, 停止推流 异常 streamID :%s， errorCode:%d", streamID, errorCode);
                    for (OnEventListener listener : mListenerList) {
                        listener.onPushStreamState(ZgVideoState.STOPED_ERROR, streamID);
                    }
                }
            }
        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            super.onRemoteCameraStateUpdate(streamID, state);
            String strUserName = mZegoStreamList.getUserNameByStreamId(streamID);
            LogUtils.warnFormat(TAG, "onRemoteCameraStateUpdate userName:%s , streamId:%s ,state:%s", strUserName, streamID, state.name());
            // Any remote device state other than OPEN is reported to listeners as closed.
            boolean isOpen = state == ZegoRemoteDeviceState.OPEN;
            for (OnEventListener listener : mListenerList) {
                listener.onCameraChanged(streamID, isOpen);
            }
        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            super.onRemoteMicStateUpdate(streamID, state);

            String strUserName = mZegoStreamList.getUserNameByStreamId(streamID);
            LogUtils.warnFormat(TAG, "onRemoteMicStateUpdate userName:%s , streamId:%s ,state:%s", strUserName, streamID, state.name());
            boolean isOpen = state == ZegoRemoteDeviceState.OPEN;
            for (OnEventListener listener : mListenerList) {
                listener.onMicChanged(streamID, isOpen);
            }
        }

        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            LogUtils.infoFormat(TAG, "onVideoSizeChangedTo userName: %s ,streamId:%s ,width:%d ,height:%d", mZegoStreamList.getUserNameByStreamId(streamID), streamID, width, height);
            // A size report means frames are arriving, so after the size callback every listener
            // is also told the stream is RECEIVED_SUCCESS.
            for (OnEventListener listener : mListenerList) {
                listener.onVideoSizeChangedTo(streamID, width, height);
            }

            for (OnEventListener listener : mListenerList) {
                listener.onPullStreamState(ZgVideoState.RECEIVED_SUCCESS, streamID);
            }
        }

        @Override
        public void onRoomOnlineUserCountUpdate(String roomID, int count) {
            if (!mRoomID.equals(roomID)) {
                return;
            }
        }

        @Override
        public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {

            if (!mRoomID.equals(roomID)) {
                return;
            }
            LogUtils.infoFormat(TAG, "收到自定义命令==userName: %s , userId: %s,  content: %s", fromUser.userName, fromUser.userID, command);
            if (command == null) {
                return;
            }
            // ZegoCmdManager turns the raw command text into a bean. A null result is dropped
            // without notifying listeners.
            LiveCmdCommonBean bean = ZegoCmdManager.onRecvCustomCommand(fromUser.userID, fromUser.userName, command);
            if (bean != null) {
                for (OnEventListener listener : mListenerList) {
                    listener.onRecvCustomCommand(bean);
                }
            }
        }

        @Override
        public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messageList) {
            if (!mRoomID.equals(roomID)) {
                return;
            }

            // A null list is ignored. A non-null list is passed whole to each listener, after each
            // message is logged.
            if (messageList != null) {
                for (ZegoBroadcastMessageInfo messageInfo : messageList) {
                    LogUtils.infoFormat(TAG, "收入到消息====userName: %s , userId: %s,  content: %s", messageInfo.fromUser.userName, messageInfo.fromUser.userID, messageInfo.message);
                }

                for (OnEventListener listener : mListenerList) {
                    listener.onRecvRoomMessage(messageList);
                }
            }
        }
    };


    /**
     * Listeners are called in registration order. The same object added twice is called twice,
     * because add does not check for duplicates.
     */
    private List<OnEventListener> mListenerList = new ArrayList<OnEventListener>();
    private ZegoUserList mZegoUserList = new ZegoUserList();
    private ZegoStreamList mZegoStreamList = new ZegoStreamList();

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ZegoEngineHelper() {
    }

    /**
     * The instance is created on first call without locking. After clear() resets the field, the
     * next call returns a fresh helper with empty listener and cache state.
     */
    public static ZegoEngineHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoEngineHelper();
        }
        return sInstance;
    }

    public void addOnEventListener(OnEventListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    public void removeOnEventListener(OnEventListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    /**
     * Detaches the handler before destroying the engine so no callback reaches this helper during
     * teardown. If no engine was ever created, it returns early and the singleton is kept.
     */
    public void clear() {
        if (mEngine == null) {
            return;
        }
        mEngine.setEventHandler(null);
        ZegoExpressEngine.destroyEngine(null);
        mEngine = null;

        ZegoEngineHelper.sInstance = null;
    }

    public void enableCamera(boolean enable) {
        if (mEngine == null) {
            return;
        }
        mEngine.enableCamera(enable);
    }

    public void enableMic(boolean enable) {
        if (mEngine == null) {
            return;
        }
        // The engine's API takes a mute flag, so the argument is inverted: enable=true unmutes the
        // microphone.
        mEngine.muteMicrophone(!enable);
    }

    /**
     * Publishing and preview are stopped before logout. Listeners are cleared last, so callers
     * must register again after re-entering a room.
     */
    public void exitLiveRoom(){
        stopPushingStrem();
        logoutRoom();

        mListenerList.clear();
        mZegoStreamList.clear();
        mZegoUserList.clear();
    }

    public ZegoStreamList getZegoStreamList() {
        return mZegoStreamList;
    }

    /**
     * The engine config is applied before createEngine so that the two retry-time entries take
     * effect for the new engine. A second call reuses the existing engine and only reapplies the
     * settings below. The method returns false only when createEngine yields null.
     */
    public boolean initSDK() {
        ValsavelApplication.getInstance().initCommonHelper();
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.advancedConfig.put("av_retry_time", "30");
        config.advancedConfig.put("room_retry_time", "30");

        ZegoExpressEngine.setEngineConfig(config);

        if (mEngine == null) {
            // Zego app ID and app sign placeholders
            mEngine = ZegoExpressEngine.createEngine(ZegoAppKey.APP_ID, ZegoAppKey.APP_SIGN, false, ZegoScenario.GENERAL, ValsavelApplication.getInstance(), null);
        }

        if (mEngine == null) {
            return false;
        }
        mEngine.enableHardwareDecoder(false);
        mEngine.enableCheckPoc(false);
        mEngine.setDebugVerbose(true, ZegoLanguage.CHINESE);
        // Clearing the handler first and then setting it ensures exactly this helper's handler is
        // attached, even when initSDK runs again on an existing engine.
        mEngine.setEventHandler(null);
        mEngine.setEventHandler(mEventListener);
        return true;
    }


    public boolean isMicMute() {
        if (mEngine == null) {
            return false;
        }
        return mEngine.isMicrophoneMuted();
    }

    public void loginRoom(String roomId) {
        // A null or empty ID returns without changing mRoomID, so the previous room filter stays
        // in place.
        if (StringUtils.isEmpty(roomId)) {
            return;
        }
        // The room ID is stored before the engine check, so the callback filter switches to the
        // new room even when no engine exists and no login is sent.
        mRoomID = roomId;

        // Concatenating with "" turns the session's user ID into the string form that ZegoUser
        // requires.
        ZegoUser user = new ZegoUser("" + UserSession.getInstance().getUserId(), UserSession.getDisplayName());
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        if (mEngine == null) {
            return;
        }
        mEngine.loginRoom(mRoomID, user, config);
        LogUtils.info(TAG, "登录房间 roomId==" + mRoomID);
        LogUtils.infoFormat(TAG, "用户信息 userId:%s, userName:%s", user.userID, user.userName);
    }

    public void logoutRoom() {

        if (mEngine == null) {
            return;
        }
        // Logs out of the stored room ID. mRoomID is not reset, so callbacks for that room still
        // pass the filter afterwards.
        mEngine.logoutRoom(mRoomID);

        LogUtils.info(TAG, "登出房间 roomId==" + mRoomID);
    }

    /**
     * When the engine is null the callback is never invoked, so callers waiting on it get no
     * result.
     */
    public void sendRoomMessage(String content, IZegoIMSendBroadcastMessageCallback callback) {
        LogUtils.info(TAG, "发送消息===" + content);
        if (mEngine == null) {
            return;
        }
        mEngine.sendBroadcastMessage(mRoomID, content, callback);
    }

    public void setSpeakerOn(boolean on) {
        if (mEngine == null) {
            return;
        }
        // The argument is inverted as in enableMic: on=true unmutes the speaker.
        mEngine.muteSpeaker(!on);
    }

    public void startPullAudioStream(ZgVideoInfo video) {
        if (mEngine == null || video == null || video.getStreamID() == null) {
            return;
        }
        LogUtils.warn(TAG, "拉流==只拉音频流=== " + video);
        // A null canvas plays the stream without rendering any video. Audio is then explicitly
        // unmuted, whatever mute flags the info object holds.
        mEngine.startPlayingStream(video.getStreamID(), null);
        mEngine.mutePlayStreamAudio(video.getStreamID(), false);
    }

    public void startPullStream(ZgVideoInfo video, TextureView textureView) {
        startPullStream(video, textureView, ZegoViewMode.ASPECT_FILL);
    }

    /**
     * Unlike the audio-only variant, this overload does not null-check video, so callers must pass
     * a non-null info object. The info's video and audio mute flags are applied right after
     * playback starts.
     */
    public void startPullStream(ZgVideoInfo video, TextureView textureView, ZegoViewMode zegoViewMode) {
        if (mEngine == null) {
            return;
        }
        LogUtils.warn(TAG, "拉流== " + video);
        ZegoCanvas canvas = new ZegoCanvas(textureView);
        canvas.viewMode = zegoViewMode;

        mEngine.startPlayingStream(video.getStreamID(), canvas);
        mEngine.mutePlayStreamVideo(video.getStreamID(), video.isVideoMute());
        mEngine.mutePlayStreamAudio(video.getStreamID(), video.isAudioMute());
    }

    public void startPushingStream(ZgVideoInfo zegoVideoInfo, TextureView textureView) {
        // Logged before the engine check, so the attempt is recorded even when nothing is
        // published. A non-null zegoVideoInfo is required once the engine exists.
        LogUtils.warn(TAG, "推流 " + zegoVideoInfo);

        if (mEngine == null) {
            return;
        }
        // The 180P preset and 90-degree app orientation are set before startPublishingStream, so
        // the stream is encoded with these settings from its first frame.
        ZegoVideoConfig videoConfig = new ZegoVideoConfig(ZegoVideoConfigPreset.PRESET_180P);
        mEngine.setVideoConfig(videoConfig);

        mEngine.setAppOrientation(ZegoOrientation.ORIENTATION_90);

        mEngine.startPublishingStream(zegoVideoInfo.getStreamID());

        // Local preview starts after publishing and always uses ASPECT_FILL, independent of any
        // view mode used for playback.
        ZegoCanvas canvas = new ZegoCanvas(textureView);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        mEngine.startPreview(canvas);
    }

    public void stopPullStream(ZgVideoInfo video) {
        if (mEngine == null) {
            return;
        }
        LogUtils.warn(TAG, "停止拉流== " + video);
        mEngine.stopPlayingStream(video.getStreamID());
    }

    public void stopPullStream(String streamId) {
        if (mEngine == null) {
            return;
        }
        LogUtils.warn(TAG, "停止拉流== streamId:" + streamId);
        mEngine.stopPlayingStream(streamId);
    }

    public void stopPushingStrem() {
        if (mEngine == null) {
            return;
        }
        LogUtils.warn(TAG, "停止推流== ");
        // Preview is stopped together with publishing, because startPushingStream always starts
        // both.
        mEngine.stopPublishingStream();
        mEngine.stopPreview();
    }


    /**
     * A plain class with empty default methods rather than an interface, so subclasses override
     * only the callbacks they need.
     */
    public static class OnEventListener {
        public void onConnected() {
        }

        /**
         * roomState carries the engine's disconnect error code. The helper always passes an empty
         * nReason.
         */
        public void onDisconnect(int roomState, String nReason) {
        }

        public void onUserUpdate(ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
        }

        public void onStreamUpdate(ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
        }

        public void onPullStreamState(ZgVideoState state, String streamId) {
        }

        public void onPushStreamState(ZgVideoState state, String streamId) {
        }

        public void onVideoSizeChangedTo(String streamId, int width, int height) {
        }

        public void onMicChanged(String streamId, boolean isOpen) {
        }

        public void onCameraChanged(String streamId, boolean isOpen) {
        }

        public void onRecvCustomCommand(LiveCmdCommonBean bean) {
        }

        /**
         * 收到广播消息
         */
        public void onRecvRoomMessage(ArrayList<ZegoBroadcastMessageInfo> messageList) {

        }

    }

}
