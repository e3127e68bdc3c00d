/*
 * Lists the devices of one meeting with their mute state and lets the user mute or unmute one
 * device, or all mutable devices, through the common service. loadDeviceStatus fetches the list
 * for callBean.meetNumber. It then either refreshes the open dialog or shows it through
 * showWithPolling, which reloads every 15 seconds until dismiss. A mute request that the server
 * confirms with true triggers another load, so the rows show the server's state rather than a
 * local toggle. updateData may run before the views exist; it then only stores the data, and
 * bindViews applies it after onCreate.
 */
package cn.com.valsavel.module.liveact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.liveact.adapter.DeviceStatusAdapter;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.liveact.bean.MuteBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.network.retrofit.common.CommonRsplModel;
import cn.com.res.R;

import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>类简述：上麦/下麦弹窗</p>
 */
public class ManagerDeviceDialog extends Dialog implements View.OnClickListener {

    private TextView muteButton;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DeviceStatusAdapter adapter;

    protected Context context;
    /**
     * Backing list handed to the adapter; updateData refills it in place so the adapter keeps the
     * same reference.
     */
    private List<ManagerDeviceBean.DeviceStatusBean> deviceStatusList = new ArrayList<>();
    private ManagerDeviceBean managerDeviceBean;
    private LiveCallBean callBean;

    /**
     * Main-looper handler carrying the polling runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Share of the screen width the dialog takes.
     */
    private double widthRatio = 0.5;
    /**
     * True when no mutable device reports an unmuted status; null until updateData first gets
     * data. It picks the mute-all button's text and action.
     */
    private Boolean allMuted;
    /**
     * Position and pixel offset of the first visible row, captured on a device click and applied
     * once by the next updateData while restoreScroll is set.
     */
    private int scrollPosition;
    private int scrollOffset;
    private boolean restoreScroll;
    private KeyEventListener keyListener;

    protected ManagerDeviceDialog(Context context, LiveCallBean callBean) {
        super(context);
        this.context = context;
        this.callBean = callBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        // Back presses and outside touches leave the dialog open; the close button dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setDeviceMute(ManagerDeviceBean.DeviceStatusBean deviceStatusBean, boolean mute) {
        // A status entry without a device object sends no request, since the request needs the
        // device ids.
        if (deviceStatusBean != null && deviceStatusBean.getDevice() != null) {
            ArrayList<ManagerDeviceBean.DeviceStatusBean.DeviceBean> devices = new ArrayList<>();
            devices.add(deviceStatusBean.getDevice());
            setMuteDevices(devices, mute);
        }

    }

    /**
     * Sends one request for all given devices under the meeting number; muting also sets force.
     * Only a true result reloads the list; a false result or an error leaves the shown state as it
     * is.
     */
    private void setMuteDevices(List<ManagerDeviceBean.DeviceStatusBean.DeviceBean> devices, boolean mute) {
        MuteBean muteBean = new MuteBean();
        muteBean.setCallNumber(callBean.meetNumber);
        List<MuteBean.MuteDeviceBean> muteDeviceList = new ArrayList<>();
        for (ManagerDeviceBean.DeviceStatusBean.DeviceBean device : devices) {
            MuteBean.MuteDeviceBean muteDeviceBean = new MuteBean.MuteDeviceBean();
            muteDeviceBean.setExternalUserId("");
            muteDeviceBean.setId(device.getId());
            muteDeviceBean.setParticipantId(device.getParticipantId());
            muteDeviceBean.setParticipantNumber(device.getParticipantNumber());
            muteDeviceBean.setType(device.getType());
            muteDeviceList.add(muteDeviceBean);

        }
        muteBean.setXyDeviceDTOList(muteDeviceList);

        Call<CommonRsplModel<Boolean>> call;
        if (mute) {
            muteBean.setForce(true);
            call = ServiceFactory.getCommonService().mute(muteBean);
        } else {

            call = ServiceFactory.getCommonService().unMute(muteBean);
        }

        call.enqueue(new CommonCallBack<Boolean>() {

            @Override
            protected void onSuccess(Boolean o) {
                handleMuteResult(o);
            }

            private void handleMuteResult(Boolean data) {
                if (data) {
                    loadDeviceStatus();
                }
            }

            @Override
            protected void onError(ErrorCode error) {
            }
        });
    }

    private void muteAll(boolean mute) {
        ArrayList<ManagerDeviceBean.DeviceStatusBean.DeviceBean> devices = new ArrayList<>();
        for (ManagerDeviceBean.DeviceStatusBean deviceStatusBean : deviceStatusList) {
            ManagerDeviceBean.DeviceStatusBean.DeviceBean device = deviceStatusBean.getDevice();
            if (device != null) {
                int type = device.getType();
                // Only devices whose type passes isMuteType are collected, and no request is sent
                // when none qualify.
                if (isMuteType(type)) {
                    devices.add(device);
                }
            }
        }
        if (devices.size() > 0) {
            setMuteDevices(devices, mute);
        }

    }

    private boolean isMuteType(int type){
        return type == 1 || type == 5 || type == 10;
    }

    private void loadDeviceStatus() {
        ServiceFactory.getCommonService().getManagerClassList(callBean.meetNumber).enqueue(new CommonCallBack<ManagerDeviceBean>() {
            @Override
            protected void onSuccess(ManagerDeviceBean o) {
                handleDeviceList(o);
            }

            private void handleDeviceList(ManagerDeviceBean data) {
                dismissLoading();
                // A response without a device list starts a new request at once instead of showing
                // anything; this repeats until a list arrives or the call fails.
                if (data.getDeviceStatusList() == null) {
                    loadDeviceStatus();
                } else {
                    refreshOrShow(data);
                }
            }

            @Override
            protected void onError(ErrorCode error) {
                dismissLoading();
            }
        });
    }

    private void refreshOrShow(ManagerDeviceBean data) {
        // The first load shows the dialog and starts polling; later loads only redraw it.
        if (isShowing()) {
            updateData(data);
        } else {
            showWithPolling(data);
        }
    }

    public void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manager_device, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Half the screen width, e.g. 960 px on a 1920 px screen, and the full screen height.
        lp.width = (int)(AppUtils.getScreenWidth(context) * widthRatio);// 宽度
        lp.height = AppUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
        bindViews(view);
    }

    public void bindViews(View rootView) {
        closeButton = rootView.findViewById(R.id.iv_close);
        muteButton = rootView.findViewById(R.id.tv_mute_all);
        recyclerView = rootView.findViewById(R.id.rv_device_list);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Requests the opposite of the overall state: mute all unless all are already
                // muted.
                muteAll(!allMuted);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceStatusAdapter(context, deviceStatusList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DeviceStatusAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(int position, View view) {

                // Saves the scroll place so the reload that follows this request does not jump
                // back to the top.
                View v = layoutManager.getChildAt(0);
                scrollOffset = v.getTop();
                scrollPosition = layoutManager.getPosition(v);
                restoreScroll = true;
                // Mute status 1 counts as muted here, so clicking a muted device unmutes it and
                // any other status mutes it.
                if (deviceStatusList.get(position).getMuteStatus() == 1) {
                    setDeviceMute(deviceStatusList.get(position), false);
                } else {
                    setDeviceMute(deviceStatusList.get(position), true);
                }
            }
        });
        // Applies data that arrived before the views were bound.
        updateData(managerDeviceBean);
    }

    public void updateData(ManagerDeviceBean managerDeviceBean) {
        this.managerDeviceBean = managerDeviceBean;
        if (managerDeviceBean != null) {
            List<ManagerDeviceBean.DeviceStatusBean> deviceStatusList = managerDeviceBean.getDeviceStatusList() != null
                    ? managerDeviceBean.getDeviceStatusList() : new ArrayList<ManagerDeviceBean.DeviceStatusBean>();
            // Starts true and turns false at the first mutable device whose status is not 1; with
            // no mutable devices it stays true.
            allMuted = true;
            for (ManagerDeviceBean.DeviceStatusBean deviceStatusBean : deviceStatusList) {
                if (deviceStatusBean.getDevice() == null) {
                    continue;
                }
                int type = deviceStatusBean.getDevice().getType();
                if (isMuteType(type) &&
                        deviceStatusBean.getMuteStatus() != 1) {
                    allMuted = false;
                    break;
                }
            }
        }

        // Views are not bound yet; the data stored above is applied later from bindViews.
        if (muteButton == null) {
            return;
        }

        // A null list keeps the current rows.
        if (managerDeviceBean != null && managerDeviceBean.getDeviceStatusList() != null) {
            deviceStatusList.clear();
            deviceStatusList.addAll(managerDeviceBean.getDeviceStatusList());
            adapter.notifyDataSetChanged();
        }

        try {
            if (restoreScroll) {
                // Cleared first so the saved position is used only once.
                restoreScroll = false;
                layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        } catch (Exception e) {
        }

        muteButton.setText(allMuted ? R.string.unmute_all : R.string.mute_all);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showWithPolling(ManagerDeviceBean data) {
        // Stores the data before show, so the first onCreate can bind it.
        updateData(data);
        show();
        // removeMessages(0) also removes runnables posted on this handler, so a repeated show
        // leaves one polling chain; the runnable first runs after 15 seconds and then reschedules
        // itself every 15 seconds.
        handler.removeMessages(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDeviceStatus();
                handler.postDelayed(this, 15000);
            }
        }, 15*1000);

    }

    @Override
    public void dismiss() {
        // Removes the pending polling runnable so no load runs after the dialog closes.
        handler.removeMessages(0);
        super.dismiss();
    }

    private LoadingDialog loadingDialog;

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key listener returning true consumes the event before the dialog's own handling.
        if (keyListener != null && keyListener.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }
}
