/*
 * Maps each command event to the string used in the "event" field. The heartbeat checker in
 * SocketClient compares replies against HEARTBEAT's value.
 */
package com.pelnevo.cmd.bean;

public enum CmdEvent {

    HEARTBEAT("HEARTBEAT"),
    INIT("INIT"),
    CUP("CUP"),
    HANDUP("HANDUP"),
    ON_STAGE("PLATFORM"),
    QUESTION("QUESTION"),
    ANSWER("ANSWER"),
    COUNT_DOWN("COUNTDOWN"),
    USER_ADD("JOIN"),
    USER_DELETE("LEAVE"),
    USER_LIST("PLAYS"),
    FEEDBACK("FEEDBACK"),
    /**
     * Shares "LEAVE" with USER_DELETE, so the string alone cannot tell them apart.
     */
    LEAVE_ROOM("LEAVE"),
    MIC_MUTE("MUTE"),
    H5("HTML");

    private String value;

    private CmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
