/*
 * Wraps a single UserCmdBean as a room payload; the only constructor takes that user, so the class
 * has no no-argument constructor.
 */
package com.pelnevo.cmd.bean.resp;

public class UserAddCmdBean extends BaseCmdRespDataBean {
    private UserCmdBean userInfo;

    public UserAddCmdBean(UserCmdBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserCmdBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserCmdBean userInfo) {
        this.userInfo = userInfo;
    }
}
