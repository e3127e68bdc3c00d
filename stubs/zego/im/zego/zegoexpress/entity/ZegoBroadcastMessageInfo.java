package im.zego.zegoexpress.entity;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * A broadcast message received in a room and the user who sent it.
 */
public class ZegoBroadcastMessageInfo {
    public String message;
    public ZegoUser fromUser;
}
