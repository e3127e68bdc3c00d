package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Voice changer presets that ZegoVoiceChangerParam turns into a pitch.
 */
public enum ZegoVoiceChangerPreset {
    NONE,
    MEN_TO_CHILD,
    MEN_TO_WOMEN,
    WOMEN_TO_CHILD,
    WOMEN_TO_MEN
}
