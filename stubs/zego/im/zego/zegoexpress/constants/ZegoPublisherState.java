package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * State of publishing a stream.
 */
public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING
}
