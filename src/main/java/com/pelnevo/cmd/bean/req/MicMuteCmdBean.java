/*
 * Mute payload with player and room ids and an instruct number that defaults to 10001.
 * MicUnMuteCmdBean has the same fields, with 10002 as its default.
 */
package com.pelnevo.cmd.bean.req;

public class MicMuteCmdBean extends BaseCmdReqDataBean {

    private String playerid;
    private String roomid;
    private int instruct = 10001;

    public int getInstruct() {
        return instruct;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getRoomid() {
        return roomid;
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
}
