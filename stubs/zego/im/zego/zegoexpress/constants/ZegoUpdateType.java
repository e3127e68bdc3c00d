package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Whether users or streams were added to or removed from a room.
 */
public enum ZegoUpdateType {
    ADD,
    DELETE
}
