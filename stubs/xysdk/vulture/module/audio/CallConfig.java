// Stands in for the XY video SDK type vulture.module.audio.CallConfig (not served; plain stand-in, no media).
package vulture.module.audio;

/**
 * The audio and video settings the call engine reads.
 */
public interface CallConfig {

    int getAudioSource();

    int getCaptureSampleRate();

    int getPlaySampleRate();

    boolean isEmbedAecDisabled();

    String getVideoMaxResolutionTx();
}
