/*
 * Builds a feedback record from the typed text and up to five photos, along with client, app
 * version, OS, area and an extra JSON of device brand, model and IP, and posts it. bindViews fills
 * the fixed fields and starts two async lookups that overwrite area and IP if they succeed in
 * time. On submit, local photos are uploaded first and their cloud URLs added to the photos that
 * are already remote. submitFeedback then sends the record, and each success or error callback
 * hides the loading indicator that submit showed.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.module.me.bean.FeedBackBean;
import cn.com.valsavel.module.task.FileUploader;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.photoPicker.CommonPhotoPickerGridView;
import cn.com.valsavel.util.DeviceInfo;
import cn.com.valsavel.util.FileUtils;
import cn.com.valsavel.util.IpLocator;
import cn.com.valsavel.util.NetworkLocation;

import com.google.gson.Gson;
import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LocaleUtils;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackCommitActivity extends BaseActivity implements View.OnClickListener{
    private CommonTitleBar titleBar;
    private EditText contentEdit;
    private CommonPhotoPickerGridView photoPicker;
    private LinearLayout photoLayout;
    private TextView submitView;

    /**
     * Created once in bindViews and then changed by the location callback and by submitFeedback;
     * both share this instance.
     */
    private FeedBackBean feedback;
    private FeedBackBean.ExtraInfo extraInfo;

    /**
     * Kept as a field so submitFeedback can cancel the IP request before sending.
     */
    private IpLocator ipFetcher;

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        contentEdit = findViewById(R.id.content_edit);
        photoLayout = findViewById(R.id.photo_layout);
        photoPicker = findViewById(R.id.photo_picker);
        submitView = findViewById(R.id.submit_view);

        // Up to five photos; both remote and local photos can be deleted from the grid.
        CommonPhotoPickerGridView.BuildOptions options = new CommonPhotoPickerGridView.BuildOptions()
                .setShowAddButton(true)
                .setShowUrlDelete(true)
                .setShowFileDelete(true)
                .setMaxCount(5)
                .setAddItemLayout(R.layout.item_photo_add)
                .setItemLayout(R.layout.item_photo);
        photoPicker.setBuild(options);

        submitView.setOnClickListener(this::onSubmitClick);

        feedback = new FeedBackBean();
        feedback.setClient(getResources().getString(R.string.feedback_client));
        feedback.setClientVersion(AppUtils.getVersionName());
        feedback.setDevice("Android_" + DeviceInfo.getOsVersion());

        // The country code is the fallback area. A successful network location replaces it, and a
        // failure keeps it.
        feedback.setArea(LocaleUtils.getCountryCode());
        NetworkLocation locator = new NetworkLocation();
        locator.requestLocation(new NetworkLocation.LocationCallback() {
            @Override
            public void onSuccess(String address) {
                feedback.setArea(address);
            }

            @Override
            public void onFailure(String msg) {

            }
        });

        extraInfo = new FeedBackBean.ExtraInfo();
        extraInfo.setDeviceBrand(DeviceInfo.getDeviceBrand());
        extraInfo.setDeviceModel(DeviceInfo.getDeviceModel());
        // The log URL is always sent as an empty string.
        extraInfo.setLogUrl("");
        ipFetcher = new IpLocator();
        ipFetcher.requestIp(new IpLocator.IpCallback() {
            @Override
            public void onSuccess(String ip) {
                LogUtils.info("ip", "ipAddress======" + ip);
                extraInfo.setIpAddress(ip);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * The IP lookup is cancelled first so a late reply can no longer change extraInfo. If no IP
     * arrived by then, the extra JSON has no address. Images are sent as one comma-joined string.
     * If Gson throws, extra stays unset and the feedback is still posted.
     */
    private void submitFeedback(List<String> images) {
        ipFetcher.cancel();
        feedback.setContent(contentEdit.getText().toString().trim());
        feedback.setImages(FileUtils.joinWithComma(images));

        try {
            String extraJson = new Gson().toJson(extraInfo);
            feedback.setExtra(extraJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceFactory.getValsaVelService().saveFeedBack(feedback).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object msg) {
                hideLoading();
                showToast(getString(R.string.submit_suc));
                finish();
            }

            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // A submission is refused only when both the text and the photo list are empty; either one
        // alone is enough.
        if (photoPicker.getPhotoResList().size() == 0 && TextUtils.isEmpty(content)) {
            showToast(getString(R.string.suggest_edit_hint));
            return;
        }

        showLoading();
        // fileList collects local paths that must be uploaded, and finalImages collects remote
        // URLs that are kept as they are. Photos of any other URI type are dropped. Example: one
        // URL plus two local files leads to an upload of two files and a final list of the URL
        // followed by the two new cloud URLs.
        final List<String> fileList = new ArrayList<>();
        final List<String> finalImages = new ArrayList<>();
        for (BaseResBean bean : photoPicker.getPhotoResList()) {
            if (bean.getUriType() == UriType.URI_FILE) {
                fileList.add(bean.getResPath());
            } else if (bean.getUriType() == UriType.URI_URL) {
                finalImages.add(bean.getResPath());
            }
        }

        FileUploader uploader = new FileUploader();
        uploader.setListener(new FileUploader.UploadListener() {
            @Override
            public void onUploaded(List<FileUrlBean> uploadedFiles) {
                // Uploaded URLs are appended after the existing remote ones, so those come first
                // in the joined string.
                if (uploadedFiles != null) {
                    for (FileUrlBean fileUrl : uploadedFiles) {
                        finalImages.add(fileUrl.getCloudUrl());
                    }
                    submitFeedback(finalImages);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });

        // With no local files the upload step is skipped and the remote URLs are sent directly.
        if (fileList.size() > 0) {
            uploader.upload(fileList);
        } else {
            submitFeedback(finalImages);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_commit);

        bindViews();

        setPageName("意见反馈");
    }
}
