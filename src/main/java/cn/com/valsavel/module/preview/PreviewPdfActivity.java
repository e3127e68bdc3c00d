/*
 * Shows one PDF resource passed in the intent, after first downloading it into the app cache
 * directory when it is not already cached. onCreate reads the resource and course id, sets the
 * title, asks for write storage permission and reports the preview to the server. Only a granted
 * permission leads to openPdf, which builds the local path and then either renders the cached file
 * or downloads it behind a cancelable loading dialog. A CacheStore map keyed by resource URL
 * records the local path after a successful download and an empty string after a failure or a
 * cancel. isCached accepts an entry only if its file exists and equals the current localPath.
 */
package cn.com.valsavel.module.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.com.valsavel.app.R;
import cn.com.valsavel.base.ActivityResultHost;
import cn.com.valsavel.data.CacheStore;
import cn.com.valsavel.data.UserInfo;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.storage.FileManager;
import cn.com.valsavel.util.FileUtils;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;
import cn.com.valsavel.module.preview.bean.PreviewResBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.utils.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * PDF
 */
public class PreviewPdfActivity extends ActivityResultHost {

    private PreviewResBean resource;
    private String resourceUrl;
    private PDFView pdfView;
    /**
     * Set in openPdf and then used as the download target, the cache value and the file that
     * showPdf renders.
     */
    private String localPath;
    private CommonTitleBar titleBar;
    private String fileName;
    private String cacheDir;
    private Dialog loadingDialog;
    private HttpHandler<File> downloadHandler;
    private long courseId;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The intent must carry a PreviewResBean under "preview_resource", because resource is
        // dereferenced on the next lines.
        resource = (PreviewResBean) getIntent().getSerializableExtra("preview_resource");
        // This is -1 when the intent has no "course_id", and that value is then sent as lessonId
        // by reportPreview.
        courseId = getIntent().getLongExtra("course_id",-1);
        resourceUrl = resource.getResourcePath();

        initViews();
        requestPermission();
        setPageName("预习-查看pdf");
        // The report is sent whatever the permission outcome, and both of its callbacks are empty,
        // so its result is ignored.
        reportPreview();
    }


    private void initViews() {
        pdfView = findViewById(R.id.view_pdf);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(resource.getResourceName());
    }

    @SuppressLint("CheckResult")
    private void requestPermission() {
        try {
            final RxPermissions permissions = new RxPermissions(activity);
            permissions.setLogging(true);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (permission.granted) {
                                    openPdf();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    showToast(getString(R.string.xupdate_error_download_permission_denied));
                                } else {
                                    showToast(getString(R.string.xupdate_error_download_permission_denied));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception here is only printed, and no PDF is opened.
            e.printStackTrace();
        }

    }

    private void openPdf() {
        //get cache file name&path
        fileName = createFileName();
        cacheDir = FileManager.getInstance().getCacheDir();
        // The directory and the name are joined with no separator added, so localPath lies inside
        // the directory only if getCacheDir ends with one.
        localPath = cacheDir + fileName;

        LogUtils.info("PreviewActivity", "open url==" + resourceUrl);

        if (isCached()) {
            //cached
            showPdf();
        } else {
            downloadPdf();
        }
    }

    private boolean isCached() {
        HashMap<String, Object> map = CacheStore.getInstance().getAll();
        if (map==null) {
            return false;
        }
        if (map.containsKey(resourceUrl)) {
            // The stored value must be non-null, because toString is called on it directly.
            String cacheFile = map.get(resourceUrl).toString();
            if (FileUtils.isExistingFile(cacheFile)) {
                // A stored path that differs from the current localPath counts as not cached, and
                // a fresh download follows.
                if (localPath.equals(cacheFile)) {
                    LogUtils.info("PreviewActivity", "cacheFile exist==" + cacheFile);
                    return true;
                }
            }

        }
        return false;
    }

    private void downloadPdf() {
        // The dialog is built once and then reused by later downloads in this activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(activity)
                    .setMessage(getString(R.string.preview_loading))
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        loadingDialog.show();

        // The handler is kept so that the dialog's cancel listener can stop the transfer.
        downloadHandler = new HttpUtils().download(resourceUrl, localPath, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                loadingDialog.dismiss();
                // Because localPath always ends in ".pdf", overwriting the entry with an empty
                // string makes the next isCached for this URL fail.
                saveCachePath("");
                showDialog(getString(R.string.preview_load_failed), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the error dialog through its button closes the activity.
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                loadingDialog.dismiss();
                // The path is recorded before rendering, so a later open of the same URL skips the
                // download.
                saveCachePath(localPath);
                showPdf();
            }
        });
        // The dialog is cancelable by back press but not by an outside touch, and either way
        // cancelling stops the download and clears the cache entry.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadHandler.cancel();
                saveCachePath("");
            }
        });
    }

    private String createFileName() {

        String fileName = FileUtils.getFileNameWithoutExtension(resourceUrl);
        if (StringUtils.isEmpty(fileName)) {
            // A name built from the local time in the yyyyMMdd_HHmmss pattern differs on each
            // open, so such a file is never matched by isCached later.
            fileName = TimeUtils.formatLocal(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd_HHmmss");
        }
        // Whatever name was chosen gets ".pdf" appended.
        fileName = fileName + ".pdf";
        return fileName;
    }

    private void showPdf() {

        // Any document already loaded is released before the new one is loaded.
        pdfView.recycle();

        pdfView.fromFile(new File(localPath))
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeHorizontal(true)
                .defaultPage(0)
                .load();

    }

    private void saveCachePath(String cachedFile) {
        HashMap<String, Object> map = CacheStore.getInstance().getAll();
        if (map == null) {
            map = new HashMap<>();
        }
        LogUtils.debug("PreviewActivity", "save cachedFile==" + cachedFile);
        // The whole map is read, one key is replaced and the map is written back, so each URL
        // keeps only its latest path.
        map.put(resourceUrl, cachedFile);
        CacheStore.getInstance().save(map);
    }

    private void reportPreview(){
        HashMap<String, Object> params = new HashMap<>();
        // The device label is chosen by screen size.
        params.put("device", ValsavelApplication.isLargeScreen() ? "Android Pad" : "Android Phone");
        params.put("studentName", UserInfo.getStudentName());
        params.put("studentId", UserInfo.getInstance().getStudentId());
        params.put("lessonId", courseId);
        ServiceFactory.getValsaVelService().saveStudentPreview(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object rsp) {

            }

            @Override
            protected void onError(ErrorCode err) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // A download still running is cancelled as the dialog's cancel does it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Calling cancel, and not dismiss, is what fires the listener set in downloadPdf.
            loadingDialog.cancel();
        }
        super.onDestroy();

    }
}
