/*
 * Downloads one URL with OkHttp into a file under the PathManager root directory and reports
 * start, progress, finish and failure to a DownloadListenerAdapter. download() prepares the target
 * file and enqueues the call; the OkHttp callback thread then streams the body to disk and posts
 * each event through the Handler. release() cancels the call, removes an unfinished file and drops
 * queued events, and the canceled flag it sets is what the copy loop and error paths check.
 */
package cn.com.valsavel.network.download;

import android.os.Handler;

import cn.com.valsavel.core.PathManager;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;
import cn.com.valsavel.util.FileUtils;

import com.pelnevo.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager implements DownloadListener {

    //下载地址
    private String url;
    //缓存路径
    private String cacheDir;
    //文件名
    private String fileName;
    //缓存文件
    private File targetFile;

    private boolean finished;

    /**
     * Set only by release(); read on the OkHttp thread to tell a cancel from a failure.
     */
    private boolean canceled;

    private Call call;

    private DownloadListenerAdapter listener;

    private Handler handler;

    public void release() {
        LogUtils.info("DownLoadManager", "release=====");
        canceled = true;
        if (call != null) {
            call.cancel();
        }
        // A file that never reached notifyFinished is incomplete, so it is deleted; a finished
        // file is kept for the caller.
        if (!finished && targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
        if (handler != null) {
            // A null token removes every callback still queued on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setListener(DownloadListenerAdapter listener) {
        this.listener = listener;
    }

    public void download(String url) {
        // Handler() binds to the calling thread's Looper, so download() must run on a thread that
        // has one, and every listener event is delivered there.
        handler = new Handler();
        this.url = url;
        if (StringUtils.isEmpty(this.url)) {
            notifyFailed("下载的文件为空");
            return;
        }

        cacheDir = PathManager.getInstance().getRootDir();
        fileName = FileUtils.getFileName(this.url);
        if (StringUtils.isEmpty(this.fileName)) {
            // When the URL yields no file name, the current local time in yyyyMMdd_HHmmss form
            // becomes the name.
            fileName = TimeUtils.formatLocal(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd_HHmmss");
        }

        targetFile = new File(cacheDir, fileName);
        try {
            // A file with the same name is replaced, so two downloads that resolve to one name
            // overwrite each other.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailed("创建缓存文件失败");
            return;
        }

        notifyStart();

        Request request = new Request.Builder().url(this.url).build();
        call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call that release() cancelled is not reported as a failure.
                if (canceled) {
                    notifyCancelled();
                } else {
                    notifyFailed("下载失败======链接请求不成功");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The listener receives onStart a second time here, once the server has
                    // answered with a success code.
                    notifyStart();
                    writeResponseBody(response.body());
                } else {
                    // Closing the unread error response releases its connection.
                    response.close();
                    notifyFailed("下载失败======链接请求不成功");
                }
            }
        });
    }

    // 写入文件
    private void writeResponseBody(ResponseBody body) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = body.byteStream();
            os = new FileOutputStream(targetFile);
            byte[] buf = new byte[4096];
            // contentLength is -1 when the length is unknown, so only an explicit zero is
            // rejected; with -1 the copy still runs and progress reports -1 as the total.
            long totalLong = body.contentLength();
            if (totalLong == 0L) {
                notifyFailed("文件为空");
                return;
            }
            int len = 0;
            int currentSize = 0;
            while ((len = is.read(buf)) != -1) {
                // Checked before each write of up to 4096 bytes, so release() stops the copy at
                // the next chunk.
                if (this.canceled) {
                    notifyCancelled();
                    return;
                }
                os.write(buf, 0, len);
                currentSize = currentSize + len;
                notifyProgress(currentSize, totalLong);
            }
            os.flush();
            notifyFinished();
        } catch (IOException e) {
            e.printStackTrace();
            // Cancelling the call makes the read throw, and this flag turns that error into a
            // cancel instead of a failure.
            if (this.canceled) {
                notifyCancelled();
            } else {
                LogUtils.error("DownLoadManager", "下载过程报错===" + e.getMessage());
                notifyFailed("下载文件报错");
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void notifyStart() {
        LogUtils.info("DownLoadManager", "onDownloadStart===");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    private void notifyProgress(final long currentSize, final long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        });
    }

    private void notifyFailed(final String reason) {
        LogUtils.error("DownLoadManager", "onDownloadFailed===" + reason);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(reason);
                }
            }
        });
    }

    private void notifyFinished() {
        LogUtils.error("DownLoadManager", "onDownloadFinished===" + targetFile.getAbsolutePath());
        // Set before posting, so a later release() keeps the completed file.
        finished = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(targetFile.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Only logs; the listener has no cancel callback, so it is not told.
     */
    private void notifyCancelled() {
        LogUtils.info("DownLoadManager", "onDownloadCancel===");
    }

}
