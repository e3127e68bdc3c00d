/*
 * Keeps the user roster in memory in one lazily created shared instance, and tells registered
 * listeners after each change. setUserList replaces the roster, and addUser appends a user whose
 * id is not yet present. deleteUser removes the first id match, and getPlayerIdByUserId maps a
 * user id to its play id.
 */
package com.pelnevo.cmd;

import android.text.TextUtils;

import com.pelnevo.cmd.bean.resp.UserAddCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;
import com.pelnevo.cmd.bean.resp.UserDeleteCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserList {

    private List<UserCmdBean> mDeviceList = new ArrayList<>();
    public static DeviceUserList mInstance = null;

    private List<OnEventListener> mListenerList = new ArrayList<>();

    public static DeviceUserList getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceUserList();
        }
        return mInstance;
    }

    private DeviceUserList() {

    }

    public void addListener(OnEventListener listener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * Listeners get onUserAdd even for a duplicate id. For example, adding a second "7" leaves the
     * size unchanged but still notifies.
     */
    public void addUser(UserAddCmdBean bean) {
        UserCmdBean addBean = bean.getUserInfo();
        boolean isExist = false;
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).getUserId().equals(addBean.getUserId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mDeviceList.add(addBean);
        }

        for (OnEventListener listener : mListenerList) {
            listener.onUserAdd();
        }
    }

    /**
     * Only drops the shared instance. The next getInstance starts empty with no listeners, so
     * subscribers must register again.
     */
    public void clear() {
        mInstance = null;
    }
    public void deleteUser(UserDeleteCmdBean bean) {
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).getUserId().equals(bean.getUserId())) {
                mDeviceList.remove(i);
                break;
            }
        }

        for (OnEventListener listener : mListenerList) {
            listener.onUserDelete();
        }
    }

    /**
     * Returns "" for a null or empty id, or when no user matches.
     */
    public String getPlayerIdByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        for (UserCmdBean user : mDeviceList) {
            if (userId.equals(user.getUserId())) {
                return user.getPlayId();
            }
        }
        return "";
    }

    public void removeListener(OnEventListener listener) {
        mListenerList.remove(listener);
    }

    public void setUserList(UserListCmdBean bean) {
        mDeviceList.clear();
        mDeviceList.addAll(bean.getUserList());

        for (OnEventListener listener : mListenerList) {
            // Listeners receive the internal list itself, not a copy, so later add and delete
            // calls show through in what they hold.
            listener.onUserList(mDeviceList);
        }
    }

    /**
     * Empty default methods let subscribers override only the events they need.
     */
    public static class OnEventListener {
        public void onUserAdd() {}
        public void onUserDelete() {}
        public void onUserList(List<UserCmdBean> list) {}
    }
}
