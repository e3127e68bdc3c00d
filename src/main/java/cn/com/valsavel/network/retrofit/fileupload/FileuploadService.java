/*
 * Declares the multipart upload endpoint. Each list entry becomes one multipart section, and the
 * reply is an envelope holding the uploaded files' FileUrlBean list, read with FileuploadCallBack.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.module.task.bean.FileUrlBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileuploadService {
    /**
     * 上传文件
     */
    @Multipart
    @POST("api/v1/upload")
    Call<FileuploadRsplModel<ArrayList<FileUrlBean>>> upload(@Part List<MultipartBody.Part> parts);


}
