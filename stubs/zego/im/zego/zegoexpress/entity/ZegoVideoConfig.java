package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoConfigPreset;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Video settings of the published stream, made from a preset.
 */
public class ZegoVideoConfig {
    private ZegoVideoConfigPreset preset;

    public ZegoVideoConfig(ZegoVideoConfigPreset preset) {
        this.preset = preset;
    }
}
