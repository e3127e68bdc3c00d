package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Engine notifications, delivered on the main thread. Every method is empty, so a subclass
 * overrides only the ones it needs.
 */
public abstract class IZegoEventHandler {

    /**
     * A call into the engine was refused; funcName names the call.
     */
    public void onDebugError(int errorCode, String funcName, String info) {
    }

    /**
     * The connection to a room changed state.
     */
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
    }

    /**
     * Users joined or left a room.
     */
    public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
    }

    /**
     * Number of users now in a room.
     */
    public void onRoomOnlineUserCountUpdate(String roomID, int count) {
    }

    /**
     * Other users' streams were added to or removed from a room.
     */
    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
    }

    /**
     * Publishing of a stream changed state.
     */
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
    }

    /**
     * Playing of a stream changed state.
     */
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
    }

    /**
     * A media event of a played stream.
     */
    public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {
    }

    /**
     * Quality of a played stream.
     */
    public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
    }

    /**
     * The first audio frame of a played stream arrived.
     */
    public void onPlayerRecvAudioFirstFrame(String streamID) {
    }

    /**
     * The first video frame of a played stream arrived.
     */
    public void onPlayerRecvVideoFirstFrame(String streamID) {
    }

    /**
     * The first video frame of a played stream was drawn.
     */
    public void onPlayerRenderVideoFirstFrame(String streamID) {
    }

    /**
     * The video size of a played stream changed.
     */
    public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
    }

    /**
     * The camera on the publishing side of a played stream changed state.
     */
    public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {
    }

    /**
     * The microphone on the publishing side of a played stream changed state.
     */
    public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
    }

    /**
     * Another user of the room sent this user a custom command.
     */
    public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
    }

    /**
     * Other users of the room sent broadcast messages.
     */
    public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messageList) {
    }
}
