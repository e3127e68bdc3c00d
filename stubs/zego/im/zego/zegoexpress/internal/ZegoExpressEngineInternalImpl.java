package im.zego.zegoexpress.internal;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoExpressEngine;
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
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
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
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.entity.ZegoWatermark;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Zego Express SDK's engine implementation (the SDK is not served). A plain
 * engine with no media and no native code: rooms, the users logged in to them, the streams
 * published in them, broadcast messages and custom commands are kept in this process, and each
 * engine's IZegoEventHandler hears of them on the main thread, as the SDK reports them. Nothing
 * leaves the process, no video is drawn in a canvas and no sound is captured or played.
 *
 * createEngine makes the one engine that getEngine returns and destroyEngine releases. Another
 * participant of the same process (a second user in a test, for example) is made with the
 * constructor; engines meet in rooms with the same id. Stream ids are unique in the process. The
 * forms without a ZegoPublishChannel act on the main channel, which is the null channel here.
 */
public class ZegoExpressEngineInternalImpl extends ZegoExpressEngine {

    // The stand-in's own error codes are negative, so they are not taken for the SDK's.
    /** A call needs a room that the engine has not logged in to. */
    public static final int ERROR_NOT_LOGIN_ROOM = -1;
    /** The stream id is already published. */
    public static final int ERROR_STREAM_ID_IN_USE = -2;
    /** A room id or user id is missing. */
    public static final int ERROR_INVALID_PARAMETER = -3;
    /** Sent with DISCONNECTED to a user put out of a room because its user id logged in again. */
    public static final int ERROR_KICKED_OUT = 1002050;

    private static final String VERSION = "stand-in";

    private static final Object LOCK = new Object();
    private static ZegoExpressEngineInternalImpl sEngine;
    /** Engines logged in to each room, in login order. */
    private static final Map<String, List<ZegoExpressEngineInternalImpl>> sRooms = new HashMap<>();
    /** Streams published in the process, by stream id, in publish order. */
    private static final Map<String, Publication> sStreams = new LinkedHashMap<>();
    private static long sLastMessageID = 0;

    private volatile IZegoEventHandler eventHandler;
    /** Rooms this engine is logged in to, in login order; the first is its main room. */
    private final Map<String, Login> logins = new LinkedHashMap<>();
    /** Streams this engine publishes, by channel. */
    private final Map<ZegoPublishChannel, Publication> publications = new HashMap<>();
    /** Extra information set for each channel's stream. */
    private final Map<ZegoPublishChannel, String> extraInfos = new HashMap<>();
    /** Streams this engine plays, with the state last reported for each. */
    private final Map<String, ZegoPlayerState> players = new HashMap<>();
    private final Map<ZegoPublishChannel, ZegoVideoConfig> videoConfigs = new HashMap<>();
    private ZegoAudioConfig audioConfig;
    private boolean microphoneMuted;
    private boolean speakerMuted;

    /** The user an engine logged in to a room as. */
    private static class Login {
        final ZegoUser user;
        final boolean userStatusNotify;

        Login(ZegoUser user, boolean userStatusNotify) {
            this.user = user;
            this.userStatusNotify = userStatusNotify;
        }
    }

    /** A stream published in a room by an engine. */
    private static class Publication {
        final String roomID;
        final ZegoStream stream;

        Publication(String roomID, ZegoStream stream) {
            this.roomID = roomID;
            this.stream = stream;
        }
    }

    /** One notification for an engine's event handler. */
    private interface Notice {
        void deliver(IZegoEventHandler handler);
    }

    /**
     * Makes an engine that is not the one getEngine returns: another participant of this process.
     */
    public ZegoExpressEngineInternalImpl(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Makes the engine on the first call; later calls return the same engine until it is
     * destroyed.
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean enablePlatformView,
                                                 ZegoScenario scenario, Application app, IZegoEventHandler eventHandler) {
        synchronized (LOCK) {
            if (sEngine == null) {
                sEngine = new ZegoExpressEngineInternalImpl(eventHandler);
            }
            return sEngine;
        }
    }

    /**
     * Logs the engine out of its rooms, so the other users hear it leave, and forgets it.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        synchronized (LOCK) {
            if (sEngine == null) {
                return;
            }
            sEngine.release();
            sEngine = null;
        }
    }

    public static ZegoExpressEngine getEngine() {
        synchronized (LOCK) {
            return sEngine;
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * There is no network here, so none of the configuration's settings changes anything.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
    }

    // ---- delivery ----

    /**
     * Runs the task on the main thread, after the current call returns.
     */
    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Hands the notice to the handler this engine has when it runs, if it has one.
     */
    private void notice(final Notice notice) {
        post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    notice.deliver(handler);
                }
            }
        });
    }

    private void debugError(final int errorCode, final String funcName, final String info) {
        notice(handler -> handler.onDebugError(errorCode, funcName, info));
    }

    private void roomState(final String roomID, final ZegoRoomState state, final int errorCode) {
        notice(handler -> handler.onRoomStateUpdate(roomID, state, errorCode, new JSONObject()));
    }

    private void publisherState(final String streamID, final ZegoPublisherState state, final int errorCode) {
        notice(handler -> handler.onPublisherStateUpdate(streamID, state, errorCode, new JSONObject()));
    }

    private void playerState(final String streamID, final ZegoPlayerState state, final int errorCode) {
        notice(handler -> handler.onPlayerStateUpdate(streamID, state, errorCode, new JSONObject()));
    }

    private void userUpdate(final String roomID, final ZegoUpdateType type, final ArrayList<ZegoUser> users) {
        notice(handler -> handler.onRoomUserUpdate(roomID, type, users));
    }

    private void streamUpdate(final String roomID, final ZegoUpdateType type, final ArrayList<ZegoStream> streams) {
        notice(handler -> handler.onRoomStreamUpdate(roomID, type, streams));
    }

    private void userCount(final String roomID, final int count) {
        notice(handler -> handler.onRoomOnlineUserCountUpdate(roomID, count));
    }

    // ---- rooms ----

    /** Engines in the room, in login order; empty if nobody is in it. */
    private static List<ZegoExpressEngineInternalImpl> members(String roomID) {
        List<ZegoExpressEngineInternalImpl> members = sRooms.get(roomID);
        return members != null ? members : new ArrayList<ZegoExpressEngineInternalImpl>();
    }

    /** Streams published in the room, in publish order. */
    private static ArrayList<ZegoStream> streamsIn(String roomID) {
        ArrayList<ZegoStream> streams = new ArrayList<>();
        for (Publication publication : sStreams.values()) {
            if (publication.roomID.equals(roomID)) {
                streams.add(publication.stream);
            }
        }
        return streams;
    }

    /** Every engine that is in a room, each once. */
    private static List<ZegoExpressEngineInternalImpl> engines() {
        List<ZegoExpressEngineInternalImpl> engines = new ArrayList<>();
        for (List<ZegoExpressEngineInternalImpl> members : sRooms.values()) {
            for (ZegoExpressEngineInternalImpl engine : members) {
                if (!engines.contains(engine)) {
                    engines.add(engine);
                }
            }
        }
        return engines;
    }

    private static ArrayList<ZegoUser> listOf(ZegoUser user) {
        ArrayList<ZegoUser> users = new ArrayList<>();
        users.add(user);
        return users;
    }

    private static ArrayList<ZegoStream> listOf(ZegoStream stream) {
        ArrayList<ZegoStream> streams = new ArrayList<>();
        streams.add(stream);
        return streams;
    }

    /** The first room this engine logged in to and is still in, or null. */
    private String mainRoomID() {
        return logins.isEmpty() ? null : logins.keySet().iterator().next();
    }

    /**
     * Joins the room: this engine hears CONNECTING then CONNECTED, the users and streams already
     * there; the others hear of the new user. An engine already in with the same user id is put
     * out of the room first.
     */
    private void join(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (logins.containsKey(roomID)) {
            return;
        }
        for (ZegoExpressEngineInternalImpl other : new ArrayList<>(members(roomID))) {
            ZegoUser otherUser = other.logins.get(roomID).user;
            if (user.userID.equals(otherUser.userID)) {
                other.leave(roomID, ERROR_KICKED_OUT, true);
            }
        }
        Login login = new Login(user, config != null && config.isUserStatusNotify);
        List<ZegoExpressEngineInternalImpl> members = sRooms.get(roomID);
        if (members == null) {
            members = new ArrayList<>();
            sRooms.put(roomID, members);
        }
        ArrayList<ZegoUser> present = new ArrayList<>();
        for (ZegoExpressEngineInternalImpl other : members) {
            present.add(other.logins.get(roomID).user);
        }
        ArrayList<ZegoStream> streams = streamsIn(roomID);
        members.add(this);
        logins.put(roomID, login);

        roomState(roomID, ZegoRoomState.CONNECTING, 0);
        roomState(roomID, ZegoRoomState.CONNECTED, 0);
        if (login.userStatusNotify && !present.isEmpty()) {
            userUpdate(roomID, ZegoUpdateType.ADD, present);
        }
        if (!streams.isEmpty()) {
            streamUpdate(roomID, ZegoUpdateType.ADD, streams);
        }
        for (ZegoExpressEngineInternalImpl other : members) {
            if (other != this && other.logins.get(roomID).userStatusNotify) {
                other.userUpdate(roomID, ZegoUpdateType.ADD, listOf(user));
            }
            other.userCount(roomID, members.size());
        }
    }

    /**
     * Leaves the room: this engine's streams there stop, it stops playing once it is in no room,
     * the others hear the user leave, and this engine hears DISCONNECTED with the error code when
     * notifySelf is set.
     */
    private void leave(String roomID, int errorCode, boolean notifySelf) {
        Login login = logins.remove(roomID);
        if (login == null) {
            return;
        }
        for (Map.Entry<ZegoPublishChannel, Publication> entry : new ArrayList<>(publications.entrySet())) {
            if (entry.getValue().roomID.equals(roomID)) {
                unpublish(entry.getKey(), notifySelf);
            }
        }
        if (logins.isEmpty()) {
            for (String streamID : players.keySet()) {
                if (notifySelf) {
                    playerState(streamID, ZegoPlayerState.NO_PLAY, 0);
                }
            }
            players.clear();
        }
        List<ZegoExpressEngineInternalImpl> members = members(roomID);
        members.remove(this);
        if (members.isEmpty()) {
            sRooms.remove(roomID);
        }
        for (ZegoExpressEngineInternalImpl other : members) {
            if (other.logins.get(roomID).userStatusNotify) {
                other.userUpdate(roomID, ZegoUpdateType.DELETE, listOf(login.user));
            }
            other.userCount(roomID, members.size());
        }
        if (notifySelf) {
            roomState(roomID, ZegoRoomState.DISCONNECTED, errorCode);
        }
    }

    /**
     * Leaves every room and drops the handler, so nothing more reaches it.
     */
    private void release() {
        for (String roomID : new ArrayList<>(logins.keySet())) {
            leave(roomID, 0, false);
        }
        eventHandler = null;
    }

    // ---- publishing and playing ----

    /**
     * Stops publishing on the channel: the others in the room hear the stream go, and players of
     * it go back to requesting it.
     */
    private void unpublish(ZegoPublishChannel channel, boolean notifySelf) {
        Publication publication = publications.remove(channel);
        if (publication == null) {
            return;
        }
        String streamID = publication.stream.streamID;
        sStreams.remove(streamID);
        if (notifySelf) {
            publisherState(streamID, ZegoPublisherState.NO_PUBLISH, 0);
        }
        for (ZegoExpressEngineInternalImpl other : members(publication.roomID)) {
            if (other != this) {
                other.streamUpdate(publication.roomID, ZegoUpdateType.DELETE, listOf(publication.stream));
            }
        }
        for (ZegoExpressEngineInternalImpl engine : engines()) {
            if (engine.players.get(streamID) == ZegoPlayerState.PLAYING) {
                engine.players.put(streamID, ZegoPlayerState.PLAY_REQUESTING);
                engine.playerState(streamID, ZegoPlayerState.PLAY_REQUESTING, 0);
            }
        }
    }

    @Override
    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void startPublishingStream(String streamID) {
        startPublishingStream(streamID, null);
    }

    /**
     * Publishes the stream in the main room: this engine hears PUBLISH_REQUESTING then
     * PUBLISHING, the others in the room hear the stream added, and whoever waits to play it
     * starts playing.
     */
    @Override
    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        synchronized (LOCK) {
            String roomID = mainRoomID();
            if (roomID == null) {
                debugError(ERROR_NOT_LOGIN_ROOM, "startPublishingStream", "not logged in to a room");
                publisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGIN_ROOM);
                return;
            }
            Publication current = publications.get(channel);
            if (current != null && current.stream.streamID.equals(streamID)) {
                return;
            }
            unpublish(channel, true);
            if (sStreams.containsKey(streamID)) {
                debugError(ERROR_STREAM_ID_IN_USE, "startPublishingStream", "stream id already published: " + streamID);
                publisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_STREAM_ID_IN_USE);
                return;
            }
            ZegoStream stream = new ZegoStream();
            stream.streamID = streamID;
            stream.user = logins.get(roomID).user;
            stream.extraInfo = extraInfos.containsKey(channel) ? extraInfos.get(channel) : "";
            Publication publication = new Publication(roomID, stream);
            publications.put(channel, publication);
            sStreams.put(streamID, publication);

            publisherState(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0);
            publisherState(streamID, ZegoPublisherState.PUBLISHING, 0);
            for (ZegoExpressEngineInternalImpl other : members(roomID)) {
                if (other != this) {
                    other.streamUpdate(roomID, ZegoUpdateType.ADD, listOf(stream));
                }
            }
            for (ZegoExpressEngineInternalImpl engine : engines()) {
                if (engine.players.get(streamID) == ZegoPlayerState.PLAY_REQUESTING) {
                    engine.players.put(streamID, ZegoPlayerState.PLAYING);
                    engine.playerState(streamID, ZegoPlayerState.PLAYING, 0);
                }
            }
        }
    }

    @Override
    public void stopPublishingStream() {
        stopPublishingStream(null);
    }

    @Override
    public void stopPublishingStream(ZegoPublishChannel channel) {
        synchronized (LOCK) {
            unpublish(channel, true);
        }
    }

    @Override
    public void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        setStreamExtraInfo(extraInfo, null, callback);
    }

    /**
     * Sets the extra information of the channel's stream, now or when it is published.
     */
    @Override
    public void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback) {
        synchronized (LOCK) {
            extraInfos.put(channel, extraInfo);
            Publication publication = publications.get(channel);
            if (publication != null) {
                publication.stream.extraInfo = extraInfo;
            }
        }
    }

    @Override
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        startPlayingStream(streamID, canvas, null);
    }

    /**
     * Plays the stream: this engine hears PLAY_REQUESTING, then PLAYING once the stream is
     * published (at once if it is already). No video reaches the canvas.
     */
    @Override
    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        synchronized (LOCK) {
            if (logins.isEmpty()) {
                debugError(ERROR_NOT_LOGIN_ROOM, "startPlayingStream", "not logged in to a room");
                playerState(streamID, ZegoPlayerState.NO_PLAY, ERROR_NOT_LOGIN_ROOM);
                return;
            }
            if (players.containsKey(streamID)) {
                return;
            }
            players.put(streamID, ZegoPlayerState.PLAY_REQUESTING);
            playerState(streamID, ZegoPlayerState.PLAY_REQUESTING, 0);
            if (sStreams.containsKey(streamID)) {
                players.put(streamID, ZegoPlayerState.PLAYING);
                playerState(streamID, ZegoPlayerState.PLAYING, 0);
            }
        }
    }

    @Override
    public void stopPlayingStream(String streamID) {
        synchronized (LOCK) {
            if (players.remove(streamID) != null) {
                playerState(streamID, ZegoPlayerState.NO_PLAY, 0);
            }
        }
    }

    // ---- room login ----

    @Override
    public void loginRoom(String roomID, ZegoUser user) {
        loginRoom(roomID, user, null);
    }

    @Override
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (roomID == null || roomID.isEmpty() || user == null || user.userID == null || user.userID.isEmpty()) {
            debugError(ERROR_INVALID_PARAMETER, "loginRoom", "roomID and user.userID are required");
            return;
        }
        synchronized (LOCK) {
            join(roomID, user, config);
        }
    }

    /**
     * Logs in to one more room as the user of the main room.
     */
    @Override
    public void loginMultiRoom(String roomID, ZegoRoomConfig config) {
        synchronized (LOCK) {
            String mainRoomID = mainRoomID();
            if (mainRoomID == null) {
                debugError(ERROR_NOT_LOGIN_ROOM, "loginMultiRoom", "log in to a main room first");
                return;
            }
            if (roomID == null || roomID.isEmpty()) {
                debugError(ERROR_INVALID_PARAMETER, "loginMultiRoom", "roomID is required");
                return;
            }
            join(roomID, logins.get(mainRoomID).user, config);
        }
    }

    @Override
    public void logoutRoom(String roomID) {
        synchronized (LOCK) {
            leave(roomID, 0, true);
        }
    }

    /**
     * Leaves one room and logs in to the other as the same user.
     */
    @Override
    public void switchRoom(String fromRoomID, String toRoomID) {
        synchronized (LOCK) {
            Login login = logins.get(fromRoomID);
            if (login == null) {
                debugError(ERROR_NOT_LOGIN_ROOM, "switchRoom", "not logged in to " + fromRoomID);
                return;
            }
            if (toRoomID == null || toRoomID.isEmpty()) {
                debugError(ERROR_INVALID_PARAMETER, "switchRoom", "toRoomID is required");
                return;
            }
            leave(fromRoomID, 0, true);
            ZegoRoomConfig config = new ZegoRoomConfig();
            config.isUserStatusNotify = login.userStatusNotify;
            join(toRoomID, login.user, config);
        }
    }

    // ---- messages ----

    /**
     * Sends the message to the other users of the room: the callback gets 0 and the message id,
     * the others get it in onIMRecvBroadcastMessage.
     */
    @Override
    public void sendBroadcastMessage(String roomID, String message, final IZegoIMSendBroadcastMessageCallback callback) {
        synchronized (LOCK) {
            Login login = logins.get(roomID);
            if (login == null) {
                debugError(ERROR_NOT_LOGIN_ROOM, "sendBroadcastMessage", "not logged in to " + roomID);
                if (callback != null) {
                    post(() -> callback.onIMSendBroadcastMessageResult(ERROR_NOT_LOGIN_ROOM, 0));
                }
                return;
            }
            final long messageID = ++sLastMessageID;
            if (callback != null) {
                post(() -> callback.onIMSendBroadcastMessageResult(0, messageID));
            }
            ZegoBroadcastMessageInfo info = new ZegoBroadcastMessageInfo();
            info.message = message;
            info.fromUser = login.user;
            for (ZegoExpressEngineInternalImpl other : members(roomID)) {
                if (other != this) {
                    final ArrayList<ZegoBroadcastMessageInfo> messages = new ArrayList<>();
                    messages.add(info);
                    other.notice(handler -> handler.onIMRecvBroadcastMessage(roomID, messages));
                }
            }
        }
    }

    /**
     * Sends the command to the listed users of the room, or to all the others when the list is
     * null or empty; they get it in onIMRecvCustomCommand.
     */
    @Override
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        synchronized (LOCK) {
            Login login = logins.get(roomID);
            if (login == null) {
                debugError(ERROR_NOT_LOGIN_ROOM, "sendCustomCommand", "not logged in to " + roomID);
                return;
            }
            for (ZegoExpressEngineInternalImpl other : members(roomID)) {
                if (other == this) {
                    continue;
                }
                ZegoUser otherUser = other.logins.get(roomID).user;
                boolean listed = toUserList == null || toUserList.isEmpty();
                if (!listed) {
                    for (ZegoUser to : toUserList) {
                        if (to != null && otherUser.userID.equals(to.userID)) {
                            listed = true;
                            break;
                        }
                    }
                }
                if (listed) {
                    other.notice(handler -> handler.onIMRecvCustomCommand(roomID, login.user, command));
                }
            }
        }
    }

    // ---- devices ----

    @Override
    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    @Override
    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    @Override
    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    @Override
    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    @Override
    public void muteAudioOutput(boolean mute) {
        speakerMuted = mute;
    }

    @Override
    public void setVideoConfig(ZegoVideoConfig config) {
        setVideoConfig(config, null);
    }

    @Override
    public void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel) {
        videoConfigs.put(channel, config);
    }

    /**
     * The configuration last set, or null if none was.
     */
    @Override
    public ZegoVideoConfig getVideoConfig() {
        return getVideoConfig(null);
    }

    @Override
    public ZegoVideoConfig getVideoConfig(ZegoPublishChannel channel) {
        return videoConfigs.get(channel);
    }

    @Override
    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    /**
     * The configuration last set, or null if none was.
     */
    @Override
    public ZegoAudioConfig getAudioConfig() {
        return audioConfig;
    }

    /**
     * There is no capture, so there is no texture to capture into.
     */
    @Override
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture() {
        return null;
    }

    @Override
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel) {
        return null;
    }

    // ---- Everything below concerns media, devices, logs or servers that this engine does not
    // have, so these calls change nothing. ----

    @Override
    public void setDebugVerbose(boolean enable, ZegoLanguage language) {
    }

    @Override
    public void uploadLog() {
    }

    @Override
    public void useFrontCamera(boolean enable) {
    }

    @Override
    public void useFrontCamera(boolean enable, ZegoPublishChannel channel) {
    }

    @Override
    public void startPreview(ZegoCanvas canvas) {
    }

    @Override
    public void startPreview(ZegoCanvas canvas, ZegoPublishChannel channel) {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void stopPreview(ZegoPublishChannel channel) {
    }

    @Override
    public void setPlayVolume(String streamID, int volume) {
    }

    @Override
    public void mutePlayStreamAudio(String streamID, boolean mute) {
    }

    @Override
    public void mutePlayStreamVideo(String streamID, boolean mute) {
    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
    }

    @Override
    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
    }

    @Override
    public void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel) {
    }

    @Override
    public void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode) {
    }

    @Override
    public void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode, ZegoPublishChannel channel) {
    }

    @Override
    public void setAppOrientation(ZegoOrientation orientation) {
    }

    @Override
    public void setAppOrientation(ZegoOrientation orientation, ZegoPublishChannel channel) {
    }

    @Override
    public void enableCamera(boolean enable) {
    }

    @Override
    public void enableCamera(boolean enable, ZegoPublishChannel channel) {
    }

    @Override
    public void enableBeautify(int feature) {
    }

    @Override
    public void enableBeautify(int feature, ZegoPublishChannel channel) {
    }

    @Override
    public void setBeautifyOption(ZegoBeautifyOption option) {
    }

    @Override
    public void setBeautifyOption(ZegoBeautifyOption option, ZegoPublishChannel channel) {
    }

    @Override
    public void setCaptureVolume(int volume) {
    }

    @Override
    public void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode) {
    }

    @Override
    public void setCustomVideoCaptureFillMode(ZegoViewMode mode, ZegoPublishChannel channel) {
    }

    @Override
    public void setCustomVideoCaptureFillMode(ZegoViewMode mode) {
    }

    @Override
    public void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
    }

    @Override
    public void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode) {
    }

    @Override
    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
    }

    @Override
    public void enableHardwareEncoder(boolean enable) {
    }

    @Override
    public void enableHardwareDecoder(boolean enable) {
    }

    @Override
    public void enableTrafficControl(boolean enable, int property) {
    }

    @Override
    public void enableCheckPoc(boolean enable) {
    }

    @Override
    public void enableAEC(boolean enable) {
    }

    @Override
    public void setAECMode(ZegoAECMode mode) {
    }

    @Override
    public void enableAGC(boolean enable) {
    }

    @Override
    public void enableANS(boolean enable) {
    }

    @Override
    public void setANSMode(ZegoANSMode mode) {
    }

    @Override
    public void enableHeadphoneAEC(boolean enable) {
    }

    @Override
    public void enableHeadphoneMonitor(boolean enable) {
    }

    @Override
    public void setHeadphoneMonitorVolume(int volume) {
    }

    @Override
    public void setAudioEqualizerGain(int bandIndex, float bandGain) {
    }

    @Override
    public void setReverbParam(ZegoReverbParam param) {
    }

    @Override
    public void setVoiceChangerParam(ZegoVoiceChangerParam param) {
    }

    @Override
    public void enableVirtualStereo(boolean enable, int angle) {
    }

    @Override
    public void enableAudioMixing(boolean enable) {
    }

    @Override
    public void setAudioMixingHandler(IZegoAudioMixingHandler handler) {
    }

    @Override
    public void setAudioMixingVolume(int volume) {
    }

    @Override
    public void setAudioMixingVolume(int volume, ZegoVolumeType type) {
    }

    @Override
    public void muteLocalAudioMixing(boolean mute) {
    }

    @Override
    public void setBuiltInSpeakerOn(boolean enabled) {
    }

    @Override
    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config) {
    }

    @Override
    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel) {
    }

    @Override
    public void sendSEI(byte[] data) {
    }

    @Override
    public void sendSEI(byte[] data, ZegoPublishChannel channel) {
    }

    @Override
    public void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
    }

    @Override
    public void sendReliableMessage(String key, String value, String roomID, int repeat, IZegoRoomSendReliableMessageCallback callback) {
    }

    @Override
    public void getReliableMessage(String key, String roomID, IZegoRoomGetReliableMessageCallback callback) {
    }

    @Override
    public void setRoomExtraInfo(String key, String value, String roomID, IZegoRoomSetRoomExtraInfoCallback callback) {
    }

    @Override
    public void addPublishCdnUrl(String targetURL, String streamID, IZegoPublisherUpdateCdnUrlCallback callback) {
    }

    @Override
    public void removePublishCdnUrl(String targetURL, String streamID, IZegoPublisherUpdateCdnUrlCallback callback) {
    }

    @Override
    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
    }

    @Override
    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel) {
    }

    @Override
    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {
    }

    @Override
    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
    }

    @Override
    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
    }

    @Override
    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
    }

    @Override
    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
    }

    @Override
    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
    }

    @Override
    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param) {
    }

    @Override
    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
    }

    @Override
    public void enableCustomAudioCaptureProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
    }

    @Override
    public void enableCustomAudioRemoteProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
    }

    @Override
    public void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler) {
    }

    @Override
    public void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
    }

    @Override
    public void enableAudioDataCallback(boolean enable, int callbackBitMask, ZegoAudioFrameParam param) {
    }

    @Override
    public void setAudioDataHandler(IZegoAudioDataHandler handler) {
    }

    @Override
    public void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
    }

    @Override
    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
    }

    @Override
    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config) {
    }

    @Override
    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel) {
    }

    @Override
    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long timestamp) {
    }

    @Override
    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long timestamp, ZegoPublishChannel channel) {
    }

    @Override
    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long timestamp) {
    }

    @Override
    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long timestamp, ZegoPublishChannel channel) {
    }

    @Override
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double timestamp) {
    }

    @Override
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double timestamp, ZegoPublishChannel channel) {
    }

    @Override
    public void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler) {
    }

    @Override
    public void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config) {
    }

    @Override
    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible) {
    }

    @Override
    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible, ZegoPublishChannel channel) {
    }

    @Override
    public void enableAudioCaptureDevice(boolean enable) {
    }

    @Override
    public void startSoundLevelMonitor() {
    }

    @Override
    public void stopSoundLevelMonitor() {
    }

    @Override
    public void startAudioSpectrumMonitor() {
    }

    @Override
    public void stopAudioSpectrumMonitor() {
    }
}
