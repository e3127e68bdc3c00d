package cn.com.valsavel.module.livenoact.bean;

/**
 * One chat message of the room: who sent it and what was sent.
 */
public class LiveImBean extends LiveMsgBean {
    private String userId;
    private String userName;
    private String content;

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
