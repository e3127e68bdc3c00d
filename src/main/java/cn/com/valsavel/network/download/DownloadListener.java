/*
 * Declares DownloadListenerAdapter, whose callbacks are all empty so a caller overrides only the
 * download events it cares about.
 */
package cn.com.valsavel.network.download;

public interface DownloadListener {

    public class DownloadListenerAdapter {

        public void onStart() {
        }

        public void onProgress(long currentSize, long totalSize) {
        }

        public void onFinished(String path) {

        }

        public void onFailed(String reason) {

        }
    }
}
