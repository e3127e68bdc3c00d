/*
 * Shows a PDF resource named in the intent, downloading it first when no cached copy exists.
 * onCreate reads the BaseResBean extra, builds a title bar with a share action and asks for
 * write-storage permission. Only a granted permission leads to openPdf, which either displays the
 * cached file or starts a DownloadManager. The download callbacks drive a progress dialog, record
 * the finished path in FileCacheUtils and display it. The share action is visible only while the
 * resource URL has a cached path. Subclasses can hook prepareDisplay, which runs before each load.
 */
package cn.com.valsavel.module.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.res.AppResourceIds.DrawableRes;
import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.network.download.DownloadListener.DownloadListenerAdapter;
import cn.com.valsavel.network.download.DownloadManager;
import cn.com.valsavel.ui.DownloadProgressDialog;
import cn.com.valsavel.util.FileCacheUtils;
import cn.com.valsavel.util.IntentUtils;
import cn.com.valsavel.util.StringUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.utils.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class BasePdfActivity extends BaseActivity {
	public static final String TAG = "BasePdfActivity";
	private PDFView pdfView;
	
	private BaseResBean resBean;
	private String resUrl;		//资源url
	/**
	 * Path of the file being shown. It is set from the cache or from the finished download, and it
	 * is read by displayPdf and sharing.
	 */
	protected String localPath;

	protected CommonTitleBar titleBar;
	protected View titleBarAction;

	private DownloadProgressDialog downloadProgressDialog;
	/**
	 * A new instance is created for each download. It is released on destroy and when the progress
	 * dialog is cancelled.
	 */
	private DownloadManager downloader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_base_pdf);
		Intent intent = getIntent();
		// The "res_bean" extra is required: without it resBean is null and the next line throws.
		resBean = (BaseResBean) intent.getSerializableExtra("res_bean");
		resUrl = resBean.getResPath();
		initViews();
		requestStoragePermission();
		// titleBarAction is filled only from onViewCreated; updateActionVisibility returns early
		// while it is still null.
		updateActionVisibility();
	}
	
	@Override
	protected void onDestroy() {
		// Releases any running download and drops the reference before the activity is destroyed.
		if(downloader != null) {
			downloader.release();
			downloader = null;
		}
		super.onDestroy();
	}
	
	private void initViews() {
		pdfView = (PDFView) findViewById(IdRes.pdf_view);
		titleBar = (CommonTitleBar) findViewById(IdRes.title_bar);
		titleBar.setTitle(resBean.getResName());
		titleBar.addItem(new CommonTitleBar.DefaultTitleBarItem(DrawableRes.ic_share) {
			@Override
			public void onViewCreated(View view) {
				super.onViewCreated(view);
				titleBarAction = view;
			}
			
			@Override
			public void onItemClick(View view) {
				onActionClick();
			}
		});
	}
	
	private void updateActionVisibility() {
		if(titleBarAction == null) {
			return;
		}
		if(isResourceCached()) {
			titleBarAction.setVisibility(View.VISIBLE);
		} else {
			titleBarAction.setVisibility(View.GONE);
		}
	}
	
	private void onActionClick() {
		try {
			// Both failure paths end in the same share-failed toast: no cached file, or shareFile
			// returning false.
			String message = "";
			if(isResourceCached()) {
				localPath = FileCacheUtils.getCachedFilePath(resUrl);
				boolean success = IntentUtils.shareFile(activity, localPath);
				if(success) {
					return;
				}
				message = getString(StringRes.share_file_failed);
			} else {
				message = getString(StringRes.share_file_failed);
			}
			showToast(message);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//申请Sdcard读写权限
	private void requestStoragePermission() {
		try {
			RxPermissions rxPermissions = new RxPermissions(activity);
			rxPermissions.setLogging(true);
			rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Consumer<Permission>() {
						@Override
						public void accept(Permission permission) throws Exception {
							// Only one permission is requested, so requestEach emits a single
							// result for it. Denial and never-ask-again both show the same toast,
							// and the PDF is not opened.
							if(permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								if(permission.granted) {
									openPdf();
								} else if(permission.shouldShowRequestPermissionRationale) {
									//拒绝
									showToast(getString(StringRes.storage_permission_denied));
								} else {
									//不再提醒
									showToast(getString(StringRes.storage_permission_denied));
								}
							}
						}
					});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void openPdf() {
		LogUtils.info(TAG, "open url==" + resUrl);
		// The cached path is used when present; otherwise the file is downloaded and shown from
		// the onFinished callback.
		if(isResourceCached()) {
			localPath = FileCacheUtils.getCachedFilePath(resUrl);
			displayPdf();
		} else {
			downloadPdf();
		}
	}
	
	private void showLoadingDialog() {
		// The dialog is created lazily once and reused for later downloads. Its cancel listener
		// releases the downloader but keeps the reference.
		if(downloadProgressDialog == null) {
			downloadProgressDialog = new DownloadProgressDialog(activity);
			downloadProgressDialog.setTitle(getString(StringRes.downloading_title));
			downloadProgressDialog.setCancelListener(new DownloadProgressDialog.CancelListener() {
				@Override
				public void onCancel() {
					if(downloader != null) {
						downloader.release();
					}
				}
			});
		}
		downloadProgressDialog.show();
	}
	
	private void dismissLoadingDialog() {
		if(downloadProgressDialog != null) {
			downloadProgressDialog.cancel();
		}
	}

	private void downloadPdf() {
		downloader = new DownloadManager();
		downloader.setListener(new DownloadListenerAdapter() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}
			
			@Override
			public void onProgress(long downloadedSize, long totalSize) {
				// Guarded because progress can arrive while no dialog has been created.
				if(downloadProgressDialog != null) {
					downloadProgressDialog.setTotalSize(totalSize);
					downloadProgressDialog.setDownloadedSize(downloadedSize);
				}
			}
			
			@Override
			public void onFinished(String filePath) {
				super.onFinished(filePath);
				localPath = filePath;
				dismissLoadingDialog();
				// The path is saved before displayPdf so that isResourceCached is already true
				// when prepareDisplay refreshes the share action.
				saveResPath(filePath);
				displayPdf();
			}
			
			@Override
			public void onFailed(String message) {
				dismissLoadingDialog();
				// Drops the cache entry so the next open downloads again. Tapping the dialog
				// closes the activity.
				FileCacheUtils.removeCachedFile(resUrl);
				showDialog(getString(StringRes.download_failed), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			}
			
		});
		downloader.download(resUrl);
	}
	
	private void displayPdf() {
		// With no path there is nothing to load, and the view is left as it was.
		if(StringUtils.isEmpty(localPath)) {
			return;
		}
		prepareDisplay();
		// Recycles the previous document, then loads the file with horizontal paging, swipe and
		// double-tap enabled, starting at page 0.
		pdfView.recycle();
		pdfView.fromFile(new File(localPath))
				.enableSwipe(true)
				.enableDoubletap(true)
				.swipeHorizontal(true)
				.defaultPage(0)
				.load();
		
	}
	
	protected boolean isResourceCached() {
		// Counts as cached whenever FileCacheUtils returns a non-empty path for the URL.
		return !StringUtils.isEmpty(FileCacheUtils.getCachedFilePath(resUrl));
	}
	
	/**
	 * Hook that runs before each load; the default only refreshes the share action.
	 */
	protected void prepareDisplay() {
		updateActionVisibility();
	}
	
	private void saveResPath(String filePath) {
		FileCacheUtils.putCachedFile(resUrl, filePath);
	}
}
