package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Language of the engine's debug messages.
 */
public enum ZegoLanguage {
    CHINESE
}
