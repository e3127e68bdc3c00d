/*
 * Answer payload carrying the answer, the question id it responds to, and the player and room ids.
 * All are strings that stay null until set.
 */
package com.pelnevo.cmd.bean.req;

public class MyAnswerCmdBean extends BaseCmdReqDataBean {

    private String answer;
    private String playerid;
    private String questionid;
    private String roomid;

    public String getAnswer() {
        return answer;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getQuestionid() {
        return questionid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
