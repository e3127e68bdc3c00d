package im.zego.zegoexpress.constants;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Video resolution presets for ZegoVideoConfig.
 */
public enum ZegoVideoConfigPreset {
    PRESET_180P
}
