/*
 * Uploads a batch of local files as one multipart request and reports the outcome to a single
 * listener. A call to upload first signals cancellation to the listener, then rebuilds the stored
 * file list, compressing images and recording each file's type, name and size. It then sends the
 * parts through the upload service. The callback passes the returned URL list to notifyUploaded
 * only when it holds at least one entry and otherwise reports an error. The stored file list is
 * handed to the listener together with the URLs.
 */
package cn.com.valsavel.module.task;

import com.pelnevo.common.app.BaseApplication;
import cn.com.valsavel.module.task.bean.FileInfoBean;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.fileupload.FileuploadCallBack;
import cn.com.valsavel.util.FileUtils;
import cn.com.valsavel.util.ImageCompressor;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.com.res.R;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件上传辅助类
 */
public class FileUploader {
    /**
     * Only one listener is held; setting another replaces it, and every notify method does nothing
     * while it is null.
     */
    private UploadListener listener;
    /**
     * 文件列表
     */
    private List<FileInfoBean> fileInfos = new ArrayList<>();

    /**
     * 创建http请求的数据块封装对象
     * @param fileInfos 文件列表
     * @return MultipartBody.Part 列表
     */
    public static List<MultipartBody.Part> createParts(List<FileInfoBean> fileInfos) {
        // Every part uses the form field "upload" and the URL-encoded file name. A file whose part
        // creation throws is logged and left out, so the result can hold fewer parts than the
        // input list.
        List<MultipartBody.Part> result = new ArrayList<>(fileInfos.size());
        FileInfoBean fileInfo;
        for (int i = 0; i < fileInfos.size(); i++) {
            fileInfo = fileInfos.get(i);
            try {
                File file = new File(fileInfo.filePath);
                RequestBody requestFile = RequestBody
                        .create(MediaType.parse("multipart/form-data"), file);
                    result.add(MultipartBody.Part.createFormData("upload",
                            URLEncoder.encode(file.getName(),"UTF-8"), requestFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 上传文件
     */
    private void uploadFiles() {
        ServiceFactory.getFileUploadService().upload(createParts(fileInfos))
                .enqueue(new FileuploadCallBack() {
                    public void handleFiles(ArrayList<FileUrlBean> files) {
                        // A null or empty URL list is reported through notifyError with the
                        // localized upload-failure text, not as a success.
                        if (null != files && files.size() != 0) {
                            notifyUploaded(files);
                        } else {
                            notifyError(BaseApplication.getAppContext().getString(R.string.upload_failed));
                        }
                    }

                    @Override
                    public void onSuccess( Object o) {
                        // The service result is cast straight to a URL list; handleFiles then
                        // decides between success and error.
                        handleFiles((ArrayList<FileUrlBean>) o);
                    }

                    @Override
                    public void onError(ErrorCode error) {
                        notifyError(error.getMessage());
                    }
                });
    }

    /**
     * 通知监听器上传取消
     */
    public void cancelUpload() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 设置上传监听器
     *
     * @param listener 监听器
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void notifyError(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public void notifyUploaded(ArrayList<FileUrlBean> fileUrls) {
        if (listener != null) {
            // onFileUploaded receives the batch's file details before onUploaded gets the URLs
            // alone; both have empty default bodies in UploadListener.
            listener.onFileUploaded(fileInfos, fileUrls);
            listener.onUploaded(fileUrls);
        }
    }

    /**
     * 开始上传文件
     *
     * @param filePaths 文件路径列表
     */
    public void upload(List<String> filePaths) {
        // The current listener's onCancel runs before the previous batch's list is cleared.
        cancelUpload();
        fileInfos.clear();
        for (String filePath : filePaths) {
            FileInfoBean fileInfo = new FileInfoBean();
            fileInfo.fileType = FileUtils.getFileExtension(filePath);
            // Images are compressed first, and the compressed file's path is the one stored and
            // uploaded, so name and size are read from the compressed file.
            if (FileUtils.isImageFile(fileInfo.fileType)) {
                filePath = ImageCompressor.compressImage(filePath);
            }
            fileInfo.filePath = filePath;
            fileInfo.fileName = FileUtils.getFileName(fileInfo.filePath);
            fileInfo.fileSize = FileUtils.getFileLength(fileInfo.filePath);
            fileInfos.add(fileInfo);
        }
        uploadFiles();
    }

    /**
     * 上传监听器
     */
    public static abstract class UploadListener {
        /**
         * 上传完毕，回调
         *
         * @param fileInfos file对象列表
         * @param fileUrls  文件URL列表
         */
        public void onFileUploaded(List<FileInfoBean> fileInfos, List<FileUrlBean> fileUrls) {

        }

        /**
         * 上传失败，回调
         *
         * @param error 错误信息
         */
        public abstract void onError(String error);

        /**
         * 上传完毕的回调
         */
        public void onUploaded(List<FileUrlBean> fileUrlBeans) {
        }

        /**
         * 上传取消回调
         */
        public abstract void onCancel();
    }
}
