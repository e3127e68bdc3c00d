/*
 * Room payload holding a list of UserCmdBean entries; the list starts as an empty ArrayList, so
 * getUserList returns an empty list until setUserList replaces it.
 */
package com.pelnevo.cmd.bean.resp;

import java.util.ArrayList;
import java.util.List;

public class UserListCmdBean extends BaseCmdRespDataBean {

    private List<UserCmdBean> userList = new ArrayList<>();

    public List<UserCmdBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserCmdBean> userList) {
        this.userList = userList;
    }
}
