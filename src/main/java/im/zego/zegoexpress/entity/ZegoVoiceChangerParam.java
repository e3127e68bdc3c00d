/*
 * Holds the pitch used for voice changing, set from a preset by the one-argument constructor; the
 * no-argument constructor passes NONE, so pitch starts at 0.0.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;

public class ZegoVoiceChangerParam {

    public ZegoVoiceChangerParam() {
        this(ZegoVoiceChangerPreset.NONE);
    }

    public ZegoVoiceChangerParam(ZegoVoiceChangerPreset preset) {
        // Null counts as NONE, and any preset that no branch matches leaves pitch at its 0.0 field
        // default.
        if (preset == ZegoVoiceChangerPreset.NONE || preset == null) {
            pitch = 0.0f;
        } else if (preset == ZegoVoiceChangerPreset.MEN_TO_CHILD) {
            pitch = 8.0f;
        } else if (preset == ZegoVoiceChangerPreset.MEN_TO_WOMEN) {
            pitch = 4.0f;
        } else if (preset == ZegoVoiceChangerPreset.WOMEN_TO_CHILD) {
            pitch = 6.0f;
        } else if (preset == ZegoVoiceChangerPreset.WOMEN_TO_MEN) {
            pitch = -3.0f;
        }
    }

    /**
     * Voice pitch, default: 0.
     */
    public float pitch;
}
