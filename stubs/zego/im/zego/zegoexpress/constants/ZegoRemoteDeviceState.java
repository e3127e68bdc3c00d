package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * State of a camera or microphone on the publishing side of a stream.
 */
public enum ZegoRemoteDeviceState {
    OPEN
}
