/*
 * Shows a dialog that back and outside touches cannot close, with a title, a progress bar from 0
 * to 100, a percent label and a downloaded/total size label, plus a cancel button that closes it
 * and notifies a listener. Callers push the total and the downloaded byte counts through the
 * setters, and each change redraws the labels through updateProgress. The size setters touch the
 * views, so they need the dialog to have been created first.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import com.pelnevo.common.ui.dialog.BaseDialog;
import com.pelnevo.common.utils.CacheUtils;

/**
 * 下载进度框
 */

public class DownloadProgressDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView sizeView;

    private long totalSize;
    private long downloadedSize;

    private int percent;

    private CancelListener cancelListener;

    private String title;

    public DownloadProgressDialog(Context context) {
        super(context);
        setLayoutRes(LayoutRes.dialog_download_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setWidthRatio(0.9d);
    }

    /**
     * Dismisses first and then notifies, so the listener runs with the dialog already closed.
     */
    private void onCancelClick(View v) {
        dismiss();
        if(cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * The percent is rounded from the byte ratio and capped at 100. For example, 512 of 1024 gives
     * 50, a total of zero or less gives 0, and a downloaded count above the total still shows 100.
     */
    private void updateProgress() {
        percent = 0;
        if(totalSize > 0)
            percent = Math.round(downloadedSize * 100f / totalSize);
        if(percent > 100)
            percent = 100;
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
        String sizeText = CacheUtils.formatSize(downloadedSize);
        String totalSizeText = CacheUtils.formatSize(totalSize);
        sizeView.setText(sizeText + "/" + totalSizeText);
    }

    public void setTotalSize(long size) {
        if(totalSize == size)
            return;

        totalSize = size;
        updateProgress();
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setTitle(String title) {
        // The title is kept so that onCreate can apply it when the view does not exist yet.
        this.title = title;
        if ( titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDownloadedSize(long size) {
        downloadedSize = size;
        updateProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelButton = findViewById(IdRes.btn_cancel);
        titleView = findViewById(IdRes.tv_title);
        cancelButton = findViewById(IdRes.btn_cancel);
        progressBar = findViewById(IdRes.progress_bar);
        percentView = findViewById(IdRes.tv_percent);
        sizeView = findViewById(IdRes.tv_size);
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        progressBar.setMax(100);
        if ( title != null) {
            titleView.setText(title);
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
