package cn.com.valsavel.module.livenoact.bean;

/**
 * One member notice of the room, such as a member who joined: the member's name and the action
 * text.
 */
public class LiveMemberMsgBean extends LiveMsgBean {
    private String userName;
    private String action;

    public LiveMemberMsgBean(String userName, String action) {
        this.userName = userName;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getUserName() {
        return userName;
    }
}
