/*
 * Base screen that runs four device checks in a fixed order: network, microphone permission,
 * speaker, then camera permission. Each check reports its result to an IDeviceCheckItem view.
 * startCheck clears the results and starts the chain. In automatic mode, setItemResult starts the
 * next step once the current one finishes. The network and speaker steps run after a 1-second
 * delay on a Handler, and the permission steps finish in RxPermissions callbacks. Subclasses
 * supply the layouts, views and icons, and react through updateSummary, onChecksPassed and
 * onItemError. A TipDialog lets the user retry one permission request outside the chain.
 */
package cn.com.valsavel.module.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.main.misc.MicPermissionEvent;
import cn.com.valsavel.module.main.misc.CameraPermissionEvent;
import cn.com.valsavel.module.main.bean.DeviceCheckResult;
import cn.com.valsavel.module.main.ui.IDeviceCheckItem;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public abstract class DeviceCheckActivity extends BaseActivity {

    /**
     * All four items must be assigned in initViews, because bindItemListeners and startCheck use
     * them directly.
     */
    protected IDeviceCheckItem networkItem;
    protected IDeviceCheckItem audioItem;

    protected IDeviceCheckItem speakerItem;

    protected IDeviceCheckItem cameraItem;

    /**
     * Each result stays null until its step finishes. onAllChecked treats null as not yet checked.
     */
    private DeviceCheckResult networkResult;
    private DeviceCheckResult audioResult;

    private DeviceCheckResult speakerResult;
    private DeviceCheckResult cameraResult;

    private Handler handler;

    private RxPermissions permissions;
    private TipDialog tipDialog;

    protected abstract void onItemError(String error);

    protected abstract void initViews();

    protected abstract void onChecksPassed();

    protected abstract void updateSummary();

    protected abstract void resetViews();

    protected abstract int getLayoutId();

    protected abstract int getDialogLayoutId();

    protected abstract int getSuccessIcon();

    protected abstract int getFailIcon();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        setPageName("设备检查");
        handler = new Handler();
        // initViews must run first, because bindItemListeners dereferences the items it creates.
        initViews();
        bindItemListeners();
    }

    /**
     * Any event from the audio item opens tip type 1, and any event from the camera item opens
     * type 3, whatever the event code.
     */
    protected void bindItemListeners() {
        audioItem.setOnEventListener(new IDeviceCheckItem.OnEventListener() {

            @Override
            public void onEvent(int event) {
                showTipDialog(1);
            }

            @Override
            public void onError(String error) {
                onItemError(error);
            }
        });

        cameraItem.setOnEventListener(new IDeviceCheckItem.OnEventListener() {

            @Override
            public void onEvent(int event) {
                showTipDialog(3);
            }

            @Override
            public void onError(String error) {
                onItemError(error);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(0);
    }

    /**
     * Pending handler callbacks are removed so a delayed step from an earlier run cannot write a
     * result into this run. The items are reset with indices 0 to 3 in chain order.
     */
    protected void startCheck() {
        cameraResult = null;
        audioResult = null;
        networkResult = null;
        speakerResult = null;
        networkItem.reset(0);
        audioItem.reset(1);
        speakerItem.reset(2);
        cameraItem.reset(3);
        handler.removeCallbacksAndMessages(null);
        resetViews();
        networkItem.startChecking();
        checkNetwork(true);
    }

    /**
     * After 1000 ms, network availability is recorded as success or failure. autoChecking is
     * passed through so setItemResult knows whether to continue the chain.
     */
    private void checkNetwork(boolean autoChecking) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable()) {
                    setItemResult(networkItem, new DeviceCheckResult(true, "", false), autoChecking);
                } else {
                    setItemResult(networkItem,
                        new DeviceCheckResult(false, getString(R.string.device_check_network_error), false),
                        autoChecking);
                }
            }
        }, 1000);
    }

    /**
     * requestEach emits one Permission for the microphone. If granted, the result is success and
     * MicPermissionEvent is posted. If denied and the rationale should not be shown, which on
     * Android means the user chose not to be asked again, the result is a failure with a message.
     * Any other denial is a failure with an empty message and the third flag true. An exception
     * while requesting is only printed, so the audio result stays null.
     */
    private void checkAudioPermission(boolean autoChecking) {
        try {
            permissions = new RxPermissions(this);
            permissions.setLogging(true);
            permissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {

                @Override
                public void accept(Permission permission) throws Exception {
                    LogUtils.error("Device", "checkPermissionRequestEach--:-permission-:" + permission.name
                        + "---------------");
                    // Only the requested permission's emission updates the item.
                    if (permission.name.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {

                        if (permission.granted) {
                            setItemResult(audioItem, new DeviceCheckResult(true), autoChecking);
                            EventBus.getDefault().post(new MicPermissionEvent(true));
                            LogUtils.error("Device", "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-:true");
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            LogUtils.error("Device", "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-:false");
                            setItemResult(audioItem,
                                new DeviceCheckResult(false, getString(R.string.device_check_audio_denied), false),
                                autoChecking);
                        } else {
                            setItemResult(audioItem, new DeviceCheckResult(false, "", true), autoChecking);
                            LogUtils.error("Device",
                                "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-shouldShowRequestPermissionRationale:false");
                        }

                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * No hardware test runs here: after 1000 ms the speaker result is always success.
     */
    private void checkSpeakerDelayed(final boolean autoChecking) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setItemResult(speakerItem, new DeviceCheckResult(true), autoChecking);
            }
        }, 1000);
    }

    /**
     * Same three-way handling as the microphone step, applied to the camera, with
     * CameraPermissionEvent posted on grant.
     */
    private void checkCameraPermission(final boolean autoChecking) {
        try {
            permissions = new RxPermissions(this);
            permissions.setLogging(true);
            permissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {

                @Override
                public void accept(Permission permission) throws Exception {
                    LogUtils.error("Device", "checkPermissionRequestEach--:-permission-:" + permission.name
                        + "---------------");
                    if (permission.name.equalsIgnoreCase(Manifest.permission.CAMERA)) {

                        if (permission.granted) {
                            setItemResult(cameraItem, new DeviceCheckResult(true), autoChecking);
                            EventBus.getDefault().post(new CameraPermissionEvent(true));
                            LogUtils.error("Device", "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-:true");
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            LogUtils.error("Device", "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-:false");
                            setItemResult(cameraItem,
                                new DeviceCheckResult(false, getString(R.string.device_check_camera_denied), false),
                                autoChecking);
                        } else {
                            setItemResult(cameraItem, new DeviceCheckResult(false, "", true), autoChecking);
                            LogUtils.error("Device",
                                "checkPermissionRequestEach--:-READ_EXTERNAL_STORAGE-shouldShowRequestPermissionRationale:false");
                        }

                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores the result in the field matching the item by identity and updates the item view. In
     * automatic mode, network starts audio, audio starts speaker, speaker starts camera, and
     * camera calls onAllChecked. The second block covers every other case, so onAllChecked runs
     * exactly once per call.
     */
    private void setItemResult(IDeviceCheckItem item, DeviceCheckResult result, boolean autoChecking) {
        if (item == networkItem) {
            networkResult = result;
            networkItem.setResult(result);
        } else if (item == audioItem) {
            audioResult = result;
            audioItem.setResult(result);
        } else if (item == speakerItem) {
            speakerResult = result;
            speakerItem.setResult(result);
        } else if (item == cameraItem) {
            cameraResult = result;
            cameraItem.setResult(result);
        }

        // In automatic mode, each finished item starts the next one
        if (autoChecking) {
            if (item == networkItem) {
                audioItem.startChecking();
                checkAudioPermission(true);
            } else if (item == audioItem) {
                speakerItem.startChecking();
                checkSpeakerDelayed(true);
            } else if (item == speakerItem) {
                cameraItem.startChecking();
                checkCameraPermission(true);
            } else if (item == cameraItem) {
                onAllChecked();
            }
        }

        // The automatic chain already reported completion in the camera branch above.
        if (!autoChecking || item != cameraItem) {
            onAllChecked();
        }
    }

    /**
     * updateSummary runs after every result. onChecksPassed runs only once all four results are
     * non-null, and a failed result object counts as present.
     */
    private void onAllChecked() {
        updateSummary();
        if (cameraResult == null || speakerResult == null || audioResult == null || networkResult == null) {
            return;
        }
        onChecksPassed();
    }

    /**
     * A single dialog is reused. If it is already showing, it is dismissed before being shown
     * again with the new type.
     */
    private void showTipDialog(int type) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        if (tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog.showWithType(type);
    }

    /**
     * Non-static inner dialog, so it uses the activity's layout and icon hooks and can restart its
     * permission checks.
     */
    public class TipDialog extends Dialog {

        private TextView titleText;
        protected Context context;
        private TextView confirmButton;

        private TextView cancelButton;
        private ImageView iconView;

        public TipDialog(Context context) {
            super(context, R.style.CommonDialog);
            this.context = context;
        }

        /**
         * The content comes from the subclass's dialog layout, and the window wraps that content.
         */
        public void createLayout() {
            View dialogView = LayoutInflater.from(context).inflate(getDialogLayoutId(), null);
            setContentView(dialogView);

            Window dialogWindow = getWindow();

            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(layoutParams);

            bindViews(dialogView);
        }

        /**
         * Stays -1 until showWithType sets it. updateTip ignores any value other than 1 and 3.
         */
        private int tipType = -1;

        /**
         * On the first show, show() runs onCreate, which inflates and binds the views. updateTip
         * after show fills them on every later show as well.
         */
        public void showWithType(int tipType) {
            this.tipType = tipType;
            show();
            updateTip();
        }

        private void updateTip() {
            // Null until createLayout has bound the views.
            if (titleText == null) {
                return;
            }
            switch (tipType) {
                case 1:
                    iconView.setImageResource(getSuccessIcon());
                    titleText.setText(getString(R.string.device_check_audio_tip));
                    break;
                case 3:
                    iconView.setImageResource(getFailIcon());
                    titleText.setText(getString(R.string.device_check_camera_tip));
                    break;
                default:
                    break;
            }
        }

        public void bindViews(View dialogView) {
            titleText = (TextView)dialogView.findViewById(R.id.tv_tip_title);
            confirmButton = (TextView)dialogView.findViewById(R.id.tv_tip_confirm);

            cancelButton = (TextView)dialogView.findViewById(R.id.tv_tip_cancel);
            iconView = (ImageView)dialogView.findViewById(R.id.iv_tip_icon);

            updateTip();

            // Confirm reruns only that permission with autoChecking false. The result is stored
            // and onAllChecked runs, but no later step starts.
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (tipType == 1) {
                        checkAudioPermission(false);
                    } else if (tipType == 3) {
                        checkCameraPermission(false);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            createLayout();
            // The dialog closes only through its two buttons.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
