package im.zego.zegoexpress.entity;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * A stream published in a room: its id, the user who publishes it and its extra information.
 */
public class ZegoStream {
    public ZegoUser user;
    public String streamID;
    public String extraInfo;
}
