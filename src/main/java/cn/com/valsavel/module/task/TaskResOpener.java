/*
 * Opens a task resource according to its file type. PDF, web page, audio, video and image
 * resources each start a dedicated preview activity that receives the resource under the
 * "res_bean" extra. PPT, Word and Excel files are opened with an external app, either from the
 * local cache or after the download helper fetches them. Any other type shows an
 * unsupported-format dialog. The context passed to openRes is kept for the dialogs and for the
 * later download callback.
 */
package cn.com.valsavel.module.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.res.R;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.preview.ResAudioActivity;
import cn.com.valsavel.module.preview.ResDownloadHelper;
import cn.com.valsavel.module.preview.ResH5Activity;
import cn.com.valsavel.module.preview.ResImageActivity;
import cn.com.valsavel.module.preview.ResPdfActivity;
import cn.com.valsavel.module.preview.ResVideoActivity;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.util.FileCacheUtils;
import cn.com.valsavel.util.IntentUtils;
import com.pelnevo.common.ui.dialog.DialogUtils;

/**
 * 任务资源打开
 */
public class TaskResOpener {
    /**
     * Created on the first openRes call with that call's context and reused for later calls.
     */
    private ResDownloadHelper previewHelper;
    private Context context;

    /**
     * 打开文件，失败时提示
     *
     * @param res      资源对象
     * @param filePath 文件路径
     */
    private void showOpenFailure(TaskResBean res, String filePath) {
        // Opens the file through IntentUtils.openFile and shows the failure dialog only when that
        // call returns false.
        if (!IntentUtils.openFile(context, filePath)) {
            //文档打开失败
            DialogUtils.showMessageDialog(context, context.getString(R.string.dialog_title)
                    , context.getString(R.string.file_open_failed));
        }
    }

    /**
     * 打开具体资源
     *
     * @param ctx 上下文
     * @param res 资源对象
     */
    public void openRes(Context ctx, TaskResBean res) {
        // Stored so showOpenFailure can still reach it when the asynchronous download finishes.
        context = ctx;
        if (ctx == null) {
            return;
        }
        if (previewHelper == null) {
            previewHelper = new ResDownloadHelper(ctx);
        }
        Intent intent = null;
        if (res.getFileType() == FileType.PDF) {
            //PDF
            intent = new Intent(context, ResPdfActivity.class);
            intent.putExtra("res_bean", res);
        } else if (res.getFileType() == FileType.H5) {
            //网页
            intent = new Intent(context, ResH5Activity.class);
            intent.putExtra("res_bean", res);
        } else if (res.getFileType() == FileType.AUDIO) {
            //语音
            intent = new Intent(context, ResAudioActivity.class);
            intent.putExtra("res_bean", res);
        } else if (res.getFileType() == FileType.VIDEO) {
            //视频
            intent = new Intent(context, ResVideoActivity.class);
            intent.putExtra("res_bean", res);
        } else if (res.getFileType() == FileType.IMAGE) {
            //图片
            intent = new Intent(context, ResImageActivity.class);
            intent.putExtra("res_bean", res);
        } else if (res.getFileType() == FileType.PPT
                || res.getFileType() == FileType.WORD
                || res.getFileType() == FileType.EXCEL) {
            //ppt，word，excel，文件打开
            String filePath = FileCacheUtils.getCachedFilePath(res.getResPath());
            // The cache is looked up by the resource's remote path; a non-null result is a local
            // copy that can be opened at once.
            if (filePath != null) {
                //已缓存的文件直接打开
                showOpenFailure(res, filePath);
            } else {
                // The download completes later; the callback casts the resource back to
                // TaskResBean and opens the downloaded path.
                previewHelper.download(res, true, new ResDownloadHelper.ResDownloadCallback() {
                    @Override
                    public void onDownloaded(BaseResBean res, String filePath) {
                        showOpenFailure((TaskResBean) res, filePath);
                    }
                });
            }
        } else {
            //不支持该格式
            DialogUtils.showMessageDialogWithListener(context, context.getString(R.string.dialog_title)
                    , context.getString(R.string.file_type_unsupported)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        // Only the five preview branches assign an intent; the office and unsupported branches
        // leave it null, so no activity starts for them.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
