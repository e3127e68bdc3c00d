/*
 * Downloads a resource's path with DownloadManager while a progress dialog shows, then optionally
 * caches the local file and notifies the caller. Each download call creates a new DownloadManager
 * and replaces the previous reference, and its listener drives the dialog: shown on start, updated
 * on progress, hidden on finish or failure. Cancelling the dialog and calling release both release
 * the current task. ResDownloadCallback has an empty default body, so callers override only what
 * they need.
 */
package cn.com.valsavel.module.preview;

import android.content.Context;

import cn.com.app.R;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.network.download.DownloadListener;
import cn.com.valsavel.network.download.DownloadManager;
import cn.com.valsavel.ui.DownloadProgressDialog;
import cn.com.valsavel.util.FileCacheUtils;

import com.pelnevo.common.ui.dialog.ToastUtils;

public class ResDownloadHelper {
    private Context context;
    private DownloadProgressDialog loadingDialog = null;
    /**
     * Holds only the most recent task; release and the dialog's cancel act on this one.
     */
    private DownloadManager downloadTask;

    public ResDownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * The dialog and its cancel listener are created once and reused for later downloads.
     */
    private void showLoading() {
        if (context == null) return;
        if (loadingDialog == null) {
            loadingDialog = new DownloadProgressDialog(context);
            loadingDialog.setCancelListener(new DownloadProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    if (downloadTask != null) {
                        downloadTask.release();
                    }
                }
            });
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.cancel();
    }

    public void release() {
        if (downloadTask != null) {
            downloadTask.release();
        }
    }

    /**
     * When saveResult is true, the resource path is mapped to the downloaded local path in
     * FileCacheUtils. The callback may be null.
     */
    public void download(BaseResBean resBean, boolean saveResult, ResDownloadCallback callback) {
        downloadTask = new DownloadManager();
        downloadTask.setListener(new DownloadListener.DownloadListenerAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {

                if (loadingDialog != null) {
                    loadingDialog.setTotalSize(totalSize);
                    loadingDialog.setDownloadedSize(downloadedSize);
                }
            }

            @Override
            public void onFinished(String path) {
                super.onFinished(path);

                // With no context there is no toast, no caching and no callback, and the dialog
                // stays as it is.
                if (context == null) return;

                hideLoading();
                ToastUtils.showToast(context.getString(R.string.download_success));

                if (saveResult) {
                    FileCacheUtils.putCachedFile(resBean.getResPath(), path);
                }
                if (callback != null) {
                    callback.onDownloaded(resBean, path);
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
                hideLoading();
            }
        });

        downloadTask.download(resBean.getResPath());
    }

    /**
     * A concrete class with a no-op method, so callers subclass it and override onDownloaded.
     */
    public static class ResDownloadCallback {
        public void onDownloaded(BaseResBean resBean, String path) {

        }
    }
}
