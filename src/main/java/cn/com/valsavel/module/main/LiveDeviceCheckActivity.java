/*
 * Fills the hooks of DeviceCheckActivity for a full-screen live device check: it binds the
 * network, audio, speaker and camera items and the status views, starts the check, shows each item
 * error as a toast, and keeps the back control disabled while checking. onChecksPassed,
 * updateSummary and resetViews all set the finished icon and re-enable back, so the user can leave
 * after any of them.
 */
package cn.com.valsavel.module.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.res.AppResourceIds;

import com.pelnevo.common.utils.AppUtils;

public class LiveDeviceCheckActivity extends DeviceCheckActivity {
    private RelativeLayout backLayout;
    private ImageView statusImage;
    private TextView statusText;

    @Override
    protected void onItemError(String description) {
        showToast(description);
    }

    @Override
    protected void initViews() {
        networkItem = findViewById(AppResourceIds.IdRes.item_network);
        audioItem = findViewById(AppResourceIds.IdRes.item_audio);
        speakerItem = findViewById(AppResourceIds.IdRes.item_speaker);
        cameraItem = findViewById(AppResourceIds.IdRes.item_camera);
        backLayout = findViewById(AppResourceIds.IdRes.rl_back);
        statusImage = findViewById(AppResourceIds.IdRes.iv_status);
        statusText = findViewById(AppResourceIds.IdRes.tv_status);

        // Back only closes the activity; it is disabled right after, so the user cannot leave
        // mid-check.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLayout.setEnabled(false);

        // startCheck runs only after every item field above has been bound.
        startCheck();
    }


    @Override
    protected void onChecksPassed() {
        statusImage.setImageResource(AppResourceIds.DrawableRes.ic_check_finished);
        backLayout.setEnabled(true);
    }

    @Override
    protected void updateSummary() {
        statusImage.setImageResource(AppResourceIds.DrawableRes.ic_check_finished);
        backLayout.setEnabled(true);
    }

    @Override
    protected void resetViews() {
        statusImage.setImageResource(AppResourceIds.DrawableRes.ic_check_finished);
        backLayout.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return AppResourceIds.LayoutRes.activity_live_device_check;
    }

    @Override
    protected int getDialogLayoutId() {
        return AppResourceIds.LayoutRes.dialog_live_device_check;
    }

    @Override
    protected int getSuccessIcon() {
        return AppResourceIds.DrawableRes.ic_check_success;
    }

    @Override
    protected int getFailIcon() {
        return AppResourceIds.DrawableRes.ic_check_fail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen window flag is added first, then initViews binds the views and starts the
        // check, and AppUtils.enterFullScreen is applied last.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPageName("直播-设备检查");
        initViews();
        AppUtils.enterFullScreen(this);
    }
}
