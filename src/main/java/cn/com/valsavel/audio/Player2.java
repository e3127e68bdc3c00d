/*
 * Declares a listener class whose callbacks do nothing by default, so users override only the ones
 * they need.
 */
package cn.com.valsavel.audio;

public interface Player2 {
    class PlayerListener {
        public void onStateChanged(AudioState audioState, String message) {
        }
        public void onProgress(int progress) {
        }
        public void onSeekTo(int progress) {
        }
    }
}
