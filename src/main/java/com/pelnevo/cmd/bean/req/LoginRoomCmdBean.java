package com.pelnevo.cmd.bean.req;

/**
 * Room login sent under SignalInit on every connect. All four ids are strings that stay null
 * until set.
 */
public class LoginRoomCmdBean extends BaseCmdReqDataBean {

    private String roomid;
    private String userid;
    private String username;
    private String playerid;

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }
}
