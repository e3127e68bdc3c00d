package com.pelnevo.cmd.bean.resp;

/**
 * A user left the room; the LEAVE event's data is the id of that user.
 */
public class UserDeleteCmdBean extends BaseCmdRespDataBean {
    private String userId;

    public UserDeleteCmdBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
