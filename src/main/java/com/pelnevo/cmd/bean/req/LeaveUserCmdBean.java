/*
 * Payload naming the player and room for a leave request; both are plain strings that stay null
 * until set.
 */
package com.pelnevo.cmd.bean.req;

public class LeaveUserCmdBean extends BaseCmdReqDataBean {

    private String playerid;
    private String roomid;

    public String getPlayerid() {
        return playerid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
