/*
 * Contract for one device check row: reset it to a check type, start checking, then hand it a
 * result, with listeners receiving repair taps and error messages.
 */
package cn.com.valsavel.module.main.ui;

import cn.com.valsavel.module.main.bean.DeviceCheckResult;

public interface IDeviceCheckItem {
    void reset(int type);

    void setOnEventListener(OnEventListener listener);

    void setResult(DeviceCheckResult result);

    void startChecking();

    interface OnEventListener {
        void onError(String error);

        void onEvent(int type);
    }

    enum CheckState {
        STATE_UNCHECK, STATE_CHECKING, STATE_FINISHED
    }
}
