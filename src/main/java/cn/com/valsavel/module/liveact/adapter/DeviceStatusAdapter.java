/*
 * Shows one RecyclerView row per device status bean, with the bean's name, a device type label,
 * and a mute icon with status text. The caller supplies the list at construction and a click
 * listener through setListener. onCreateViewHolder inflates each row into a DeviceViewHolder, and
 * onBindViewHolder fills it from the bean at that position. Tapping a row's mute icon passes the
 * position and the icon view to the listener, then rebinds every row. A row whose device is
 * missing, or whose type is not 1, 5 or 10, shows a terminal label and no mute icon.
 */
package cn.com.valsavel.module.liveact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusAdapter extends RecyclerView.Adapter{

    private List<ManagerDeviceBean.DeviceStatusBean> devices = new ArrayList<>();
    private Context context;
    private int index=0;

    public DeviceStatusAdapter(Context context,List<ManagerDeviceBean.DeviceStatusBean> devices) {
        this.context=context;
        // The caller's list is kept by reference, not copied, so changes the caller makes to it
        // appear after the next notify call.
        this.devices = devices;
    }

    /**
     * Called when a row's mute icon is tapped, with the position the row was bound at and the
     * tapped view.
     */
    public interface OnDeviceClickListener{
       void onDeviceClick(int postion, View view);
    }

    private OnDeviceClickListener listener;

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a DeviceViewHolder.
        DeviceViewHolder deviceViewHolder=(DeviceViewHolder)holder;
        ManagerDeviceBean.DeviceStatusBean deviceStatusBean = devices.get(position);
        int muteStatus = deviceStatusBean.getMuteStatus();
        // Reset on every bind because holders are recycled and the terminal branch below sets the
        // icon GONE. Without this, a row reused from a terminal entry would keep its icon hidden.
        deviceViewHolder.muteIcon.setVisibility(View.VISIBLE);
        // Only 1 counts as muted; 0 or any other value gets the unmuted icon and text.
        if(muteStatus!=1){
            //开麦
            deviceViewHolder.muteIcon.setImageResource(R.drawable.ic_device_unmuted);
            deviceViewHolder.statusView.setText(R.string.device_unmuted);
        }else{
            //静音
            deviceViewHolder.muteIcon.setImageResource(R.drawable.ic_device_muted);
            deviceViewHolder.statusView.setText(R.string.device_muted);
        }
        deviceViewHolder.nameView.setText(deviceStatusBean.getName());
        //type 1：app
        //     5：PC
        //    10：微信小程序
        //其他：终端
        int type = deviceStatusBean.getDevice() == null ? 0 : deviceStatusBean.getDevice().getType();
        // This switch must come after the mute block because the default branch overwrites that
        // block's status text and hides its icon. Without a device, and for any type other than
        // 1, 5 or 10, it falls to the terminal label.
        switch (type){
            // Example: type 5 shows "PC" and keeps the icon and status text set above, while type
            // 3 reaches the default branch.
            case 1:
                deviceViewHolder.typeView.setText("App");
                break;
            case 5:
                deviceViewHolder.typeView.setText("PC");
                break;
            case 10:
                deviceViewHolder.typeView.setText("微信小程序");
                break;
            default:
                deviceViewHolder.typeView.setText("终端");
                deviceViewHolder.muteIcon.setVisibility(View.GONE);
                deviceViewHolder.statusView.setText(R.string.device_status_terminal);
                break;

        }
        deviceViewHolder.muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.onDeviceClick(position,v);
               // Rebinds every row after the callback, so a mute status it changed in the shared
               // list is drawn.
               notifyDataSetChanged();
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_status, parent, false);

        return new DeviceViewHolder(view);
    }

    /**
     * Finds the four row views once per holder, so each bind reuses them instead of searching the
     * layout again.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView muteIcon;
        TextView typeView;
        TextView statusView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_device_name);
            typeView=itemView.findViewById(R.id.tv_device_type);
            muteIcon=itemView.findViewById(R.id.iv_device_mute);
            statusView = itemView.findViewById(R.id.tv_device_status);
        }
    }
}
