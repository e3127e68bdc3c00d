/*
 * Keeps the room's user roster, matched by userID. addList appends only users whose userID is not
 * present, and it also checks users added earlier in the same batch. initList replaces the roster
 * wholesale without that check, and removeList drops matching users. Each of the three ignores a
 * null batch.
 */
package cn.com.valsavel.third.zego;

import com.pelnevo.common.utils.LogUtils;

import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZegoUserList {

    private List<ZegoUser> mUserList;

    public ZegoUserList() {
        mUserList = new ArrayList<>();
    }

    public void addList(List<ZegoUser> userList) {
        if (userList == null) {
            return;
        }
        for (ZegoUser user : userList) {
            boolean hasExist = false;
            for(Iterator<ZegoUser> it = mUserList.iterator(); it.hasNext();) {
                ZegoUser zegoUser = it.next();
                // A listed user with a null userID never matches, so it is never seen as a
                // duplicate.
                if (zegoUser.userID != null
                        && zegoUser.userID.equals(user.userID)) {
                    hasExist = true;
                    break;
                }
            }
            if (!hasExist) {
                LogUtils.infoFormat("zgLiveTag", "房间人员 增加 ==== userName : %s, userId : %s",
                        user.userName, user.userID);
                mUserList.add(user);
            }
        }
    }

    public void clear() {
        mUserList.clear();
    }

    public void initList(List<ZegoUser> userList) {
        if (userList == null) {
            return;
        }
        mUserList.clear();
        mUserList.addAll(userList);
    }

    public void removeList(List<ZegoUser> userList) {
        if (userList == null) {
            return;
        }
        for (ZegoUser user : userList) {
            // There is no break, so every entry with this userID is removed, including duplicates
            // initList may have added; Iterator.remove keeps the loop valid.
            for(Iterator<ZegoUser> it = mUserList.iterator(); it.hasNext();) {
                ZegoUser zegoUser = it.next();
                if (zegoUser.userID != null
                        && zegoUser.userID.equals(user.userID)) {
                    it.remove();
                    LogUtils.infoFormat("zgLiveTag", "房间人员 删除 ==== userName : %s, userId : %s",
                            user.userName, user.userID);
                }
            }
        }
    }
}
