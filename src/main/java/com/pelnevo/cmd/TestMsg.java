/*
 * A sendable message carrying msgId and from values. Extending SuperSender lets it pass through
 * SocketClient.sendMessage, and toString prints both fields.
 */
package com.pelnevo.cmd;

import com.pelnevo.easysocket.entity.basemsg.SuperSender;

public class TestMsg extends SuperSender {

    private String msgId;
    private String from;

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "TestMessage{" +
                "msgId='" + msgId + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
