package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Reverb presets that ZegoReverbParam turns into parameters.
 */
public enum ZegoReverbPreset {
    NONE,
    SOFT_ROOM,
    LARGE_ROOM,
    CONCER_HALL,
    VALLEY
}
