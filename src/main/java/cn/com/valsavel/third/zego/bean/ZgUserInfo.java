package cn.com.valsavel.third.zego.bean;

/**
 * A user of a live room: the user id and display name. ZgVideoInfo adds the user's stream.
 */
public class ZgUserInfo {

    protected String userID;
    protected String userName;

    public ZgUserInfo() {
    }

    public ZgUserInfo(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
