package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Orientation of the app's UI, which the engine applies to the published video.
 */
public enum ZegoOrientation {
    ORIENTATION_90
}
