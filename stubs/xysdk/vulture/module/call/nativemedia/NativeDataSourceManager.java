// Stands in for the XY video SDK type vulture.module.call.nativemedia.NativeDataSourceManager (not
// served; plain stand-in: no native media engine).
package vulture.module.call.nativemedia;

/**
 * The native audio data sources. Without a media engine, captured and loopback audio goes
 * nowhere and no remote audio arrives; mixing is done here.
 */
public class NativeDataSourceManager {

    /**
     * Takes captured microphone audio; no engine consumes it here.
     */
    public static void putAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestamp, int reserved) {
    }

    /**
     * Takes the audio being played, the echo reference; no engine consumes it here.
     */
    public static void putLoopbackData(String sourceId, byte[] data, int length, int sampleRate, long timestamp) {
    }

    /**
     * Fills data with the next remote audio of the source; false when there is none, which is
     * always the case without a media engine.
     */
    public static boolean getAudioData(String sourceId, int sourceType, byte[] data, int length, int sampleRate) {
        return false;
    }

    /**
     * Mixes the 16-bit little-endian PCM in other into data, clipping each sample to the 16-bit
     * range.
     */
    public static void mixAudioBuffer(byte[] data, byte[] other, int length) {
        for (int i = 0; i + 1 < length; i += 2) {
            int a = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            int b = (short) ((other[i] & 0xff) | (other[i + 1] << 8));
            int sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a + b));
            data[i] = (byte) sum;
            data[i + 1] = (byte) (sum >> 8);
        }
    }
}
