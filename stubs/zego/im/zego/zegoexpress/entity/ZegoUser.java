package im.zego.zegoexpress.entity;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * A user of a room: its id and display name.
 */
public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
