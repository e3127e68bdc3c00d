/*
 * Lets the user choose a new avatar from six preset server images or from a photo picked on the
 * device, previews it, and on confirm saves it to the account. selectedImage holds the current
 * choice: type 0 is a preset URL sent to updateUserInfo as is, type 1 is a local path that is
 * first uploaded with FileUploader and whose cloud URL is then sent. A successful update stores
 * the returned user in UserSession, posts AvatarChangedEvent on the default EventBus and closes
 * the screen; the upload and update error paths hide the loading shown on confirm and report the
 * failure.
 */
package cn.com.valsavel.module.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.adapter.AvatarAdapter;
import cn.com.valsavel.module.main.bean.AvatarBean;
import cn.com.valsavel.module.main.misc.AvatarChangedEvent;
import cn.com.valsavel.module.task.FileUploader;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.picker.BasePhotoPicker;
import cn.com.valsavel.picker.PhotoPicker;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeAvatarActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private ImageView backButton;
    private ImageView avatarView;
    private RecyclerView avatarList;
    private Button confirmButton;

    /**
     * Filled by buildAvatars before initViews hands it to the adapter, so the adapter and
     * onAvatarSelected index the same six entries.
     */
    private List<AvatarBean> avatars;
    private AvatarAdapter avatarAdapter;
    /**
     * While null, confirm does nothing; after onCreate it is still null only when the session had
     * no avatar URL.
     */
    private ImageInfo selectedImage; // 选中的图片

    private void initViews() {
        backButton = findViewById(AppResourceIds.IdRes.iv_back);
        avatarView = findViewById(AppResourceIds.IdRes.iv_avatar);
        avatarList = findViewById(AppResourceIds.IdRes.rv_avatar);
        confirmButton = findViewById(AppResourceIds.IdRes.btn_confirm);

        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        avatarList.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        avatarAdapter = new AvatarAdapter(this, avatars);
        avatarList.setAdapter(avatarAdapter);
        avatarAdapter.setOnAvatarClickListener(new AvatarAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarSelected(int position) {
                AvatarBean selectedAvatar = avatars.get(position);
                selectAvatarUrl(selectedAvatar.getUrl());
            }
        });
    }

    private void selectAvatarUrl(String avatarUrl) {
        // An empty URL, as for a user without an avatar, leaves the previous choice and preview
        // untouched.
        if (StringUtils.isEmpty(avatarUrl)) {
            return;
        }

        //选中了预览图片列表中的图片
        selectedImage = new ImageInfo(0, avatarUrl);

        // 显示到 头像框
        ImageLoader.load(context, avatarUrl, avatarView);
        // Marks the matching preset in the list, or clears the marks when the URL is not one of
        // the presets, such as an earlier uploaded photo; the preview and selectedImage are set
        // either way.
        int selectedIndex = -1;
        for (int i = 0; i < avatars.size(); i++) {
            if (avatars.get(i).getUrl().equals(avatarUrl)) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex != -1) {
            avatarAdapter.setSelectedIndex(selectedIndex);
        } else {
            avatarAdapter.clearSelection();
        }
    }

    private void showPickedImage(String path) {
        // 选中了图片库中的图片
        ImageLoader.load(context, path, avatarView);
        // A picked photo is never one of the presets, so any preset mark is cleared.
        avatarAdapter.clearSelection();
        selectedImage = new ImageInfo(1, path);
    }

    private void buildAvatars() {
        // the server of the preset pictures (the avatar_base_url setting, ending with "/")
        String server = getString(AppResourceIds.StringRes.avatar_base_url);
        AvatarBean avatarBean = new AvatarBean();
        avatarBean.setSelectColor("#226742");
        avatarBean.setSelectLabel(AppResourceIds.LabelRes.label_green);
        avatarBean.setUrl(server + "images/head1.png");

        AvatarBean avatarBean2 = new AvatarBean();
        avatarBean2.setSelectColor("#00A0EA");
        avatarBean2.setSelectLabel(AppResourceIds.LabelRes.label_light_blue);
        avatarBean2.setUrl(server + "images/head2.png");

        AvatarBean avatarBean3 = new AvatarBean();
        avatarBean3.setSelectColor("#F1BC01");
        avatarBean3.setSelectLabel(AppResourceIds.LabelRes.label_gold);
        avatarBean3.setUrl(server + "images/head3.png");

        AvatarBean avatarBean4 = new AvatarBean();
        avatarBean4.setSelectColor("#024387");
        avatarBean4.setSelectLabel(AppResourceIds.LabelRes.label_dark_blue);
        avatarBean4.setUrl(server + "images/head4.png");

        AvatarBean avatarBean5 = new AvatarBean();
        avatarBean5.setSelectColor("#D93639");
        avatarBean5.setSelectLabel(AppResourceIds.LabelRes.label_red);
        avatarBean5.setUrl(server + "images/head5.png");

        AvatarBean avatarBean6 = new AvatarBean();
        avatarBean6.setSelectColor("#ABCD05");
        avatarBean6.setSelectLabel(AppResourceIds.LabelRes.label_yellow_green);
        avatarBean6.setUrl(server + "images/head6.png");

        avatars.add(avatarBean);
        avatars.add(avatarBean2);
        avatars.add(avatarBean3);
        avatars.add(avatarBean4);
        avatars.add(avatarBean5);
        avatars.add(avatarBean6);
    }

    private void pickImage() {
        PhotoPicker photoPicker = new PhotoPicker.Builder((Activity) context)
                .setMaxSelectNum(1)
                .setMediaType(1)
                .setSelectMode(1)
                .setCropMode(2)
                .build();

        photoPicker.setListener(new PhotoPicker.PickerCallback() {
            @Override
            public void onResult(List<BaseResBean> list) {
                // A cancelled or empty pick keeps the current choice; only the first result is
                // used.
                if (list == null || list.size() == 0) {
                    return;
                }
                String path = list.get(0).getResPath();
                showPickedImage(path);
            }
        });
        photoPicker.start();
    }

    private void uploadImage(String path) {
        FileUploader fileUploader = new FileUploader();
        fileUploader.setListener(new FileUploader.UploadListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onUploaded(List<FileUrlBean> items) {
                // Only the first returned URL is used; an empty result counts as a failed upload.
                if (items.size() > 0) {
                    FileUrlBean item = items.get(0);
                    updateAvatar(item.getCloudUrl());
                } else {
                    hideLoading();
                    showToast(getString(AppResourceIds.StringRes.upload_failed));
                }
            }

            @Override
            public void onError(String errors) {
                hideLoading();
                showToast(getString(AppResourceIds.StringRes.upload_failed));
            }
        });
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(path);
        fileUploader.upload(pathList);
    }

    private void updateAvatar(String avatarUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("avatar", avatarUrl);
        // Sends only the avatar field for the current session user; the loading shown on confirm
        // stays up until onUserUpdated or onError runs.
        ServiceFactory.getAiAccountService().updateUserInfo(UserSession.getInstance().getUserId(), params)
                .enqueue(new ValsaVelCallBack<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean userBean) {
                        onUserUpdated(userBean);
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    private void onUserUpdated(UserBean userBean) {
        // The returned user is stored before the event is posted and the screen closes.
        hideLoading();
        UserSession.saveUser(userBean);
        EventBus.getDefault().post(new AvatarChangedEvent());
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == confirmButton) {
            // Confirm with nothing selected is ignored. Loading is shown before either request and
            // hidden again on their success and error paths.
            ImageInfo selectedImage = this.selectedImage;
            if (selectedImage != null) {
                int imageType = selectedImage.getImageType();
                showLoading();
                if (imageType == 1) {
                    uploadImage(this.selectedImage.getImagePath());
                } else {
                    // 直接更新服务器头像
                    updateAvatar(this.selectedImage.getImagePath());
                }
            }
        } else if (view == avatarView) {
            // Tapping the preview itself opens the single-image picker.
            pickImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_change_avatar);
        setPageName("修改头像");

        // The list must exist before buildAvatars fills it and initViews passes it to the adapter;
        // the current avatar is selected last because that needs avatarView and the adapter.
        avatars = new ArrayList<>();

        buildAvatars();
        initViews();
        selectAvatarUrl(UserSession.getInstance().getAvatarUrl());
    }
}
