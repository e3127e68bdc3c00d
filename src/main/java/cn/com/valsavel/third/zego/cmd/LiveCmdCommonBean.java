/*
 * Holds the id and name of the user who issued a live-room command, which the command subclasses
 * inherit through plain getters and setters.
 */
package cn.com.valsavel.third.zego.cmd;

public class LiveCmdCommonBean {
    /**
     * 操作者
     */
    private String commandUserId;
    private String commandUserName;

    public String getCommandUserId() {
        return commandUserId;
    }

    public String getCommandUserName() {
        return commandUserName;
    }

    public void setCommandUserId(String commandUserId) {
        this.commandUserId = commandUserId;
    }

    public void setCommandUserName(String commandUserName) {
        this.commandUserName = commandUserName;
    }
}
