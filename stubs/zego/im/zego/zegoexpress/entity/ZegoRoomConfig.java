package im.zego.zegoexpress.entity;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Room login settings. isUserStatusNotify asks for onRoomUserUpdate when users join or leave.
 */
public class ZegoRoomConfig {
    public boolean isUserStatusNotify = false;
}
