/*
 * Payload of player and room ids plus instruct and source numbers. These default to 10002 and
 * 60000 and are sent as such unless a setter changes them. MyHandUpCmdBean differs only in its
 * instruct default.
 */
package com.pelnevo.cmd.bean.req;

public class CancelHandUpCmdBean extends BaseCmdReqDataBean {

    private String playerid;
    private String roomid;
    private int instruct = 10002;
    private int source = 60000;

    public int getInstruct() {
        return instruct;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getRoomid() {
        return roomid;
    }

    public int getSource() {
        return source;
    }

    public void setInstruct(int instruct) {
        this.instruct = instruct;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
