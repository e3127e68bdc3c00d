/*
 * Payload with player and room ids and a numeric feedback type. The type stays 0 when never set,
 * and the ids stay null until set.
 */
package com.pelnevo.cmd.bean.req;

public class FeedBackCmdBean extends BaseCmdReqDataBean {

    private String playerid;
    private int feedbacktype;
    private String roomid;

    /**
     * 获取反馈类型
     */
    public int getFeedbacktype() {
        return feedbacktype;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setFeedbacktype(int feedbacktype) {
        this.feedbacktype = feedbacktype;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
