package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoReverbPreset;

/**
 * Only roomSize and dryWetRatio differ between the presets; reverberance and damping stay fixed,
 * for example LARGE_ROOM gives 0.65, 0.03, 0.25, 0.94.
 */
public class ZegoReverbParam {
    public ZegoReverbParam() {
        this(ZegoReverbPreset.NONE);
    }

    public ZegoReverbParam(ZegoReverbPreset preset) {
        if (preset == ZegoReverbPreset.SOFT_ROOM) {
            this.roomSize = 0.6f;
            this.reverberance = 0.03f;
            this.damping = 0.25f;
            this.dryWetRatio = 2.5f;
        } else if (preset == ZegoReverbPreset.LARGE_ROOM) {
            this.roomSize = 0.65f;
            this.reverberance = 0.03f;
            this.damping = 0.25f;
            this.dryWetRatio = 0.94f;
        } else if (preset == ZegoReverbPreset.CONCER_HALL) {
            this.roomSize = 0.8f;
            this.reverberance = 0.03f;
            this.damping = 0.25f;
            this.dryWetRatio = 1.1f;
        } else if (preset == ZegoReverbPreset.VALLEY) {
            this.roomSize = 0.85f;
            this.reverberance = 0.03f;
            this.damping = 0.25f;
            this.dryWetRatio = 0.92f;
        } else if (preset == ZegoReverbPreset.NONE || preset == null) {
            this.roomSize = 0.0f;
            this.reverberance = 0.0f;
            this.damping = 0.0f;
            this.dryWetRatio = 0.0f;
        }
    }

    /**
     * Room size, used to simulate the size of the reverb room, the default is 0.0.
     */
    public float roomSize;

    /**
     * Reverberance, used to simulate the degree of reverberation, the default is 0.0.
     */
    public float reverberance;

    /**
     * Reverb damping, used to simulate the degree of absorption of reverb, default is 0.0.
     */
    public float damping;

    /**
     * Dry and wet signal ratio, default 0.0.
     */
    public float dryWetRatio;
}
