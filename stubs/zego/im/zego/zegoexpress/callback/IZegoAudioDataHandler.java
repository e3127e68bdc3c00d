package im.zego.zegoexpress.callback;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * The app and the SDK's Java layer in the tree only name the type, so it has no methods.
 */
public interface IZegoAudioDataHandler {
}
