package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * State of playing a stream.
 */
public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
