package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * How a video fills its view.
 */
public enum ZegoViewMode {
    ASPECT_FIT,
    ASPECT_FILL
}
