/*
 * Serializable record of one user with play, room and user ids and a user name; unlike the other
 * payloads, it does not extend the room base class and keeps its own RoomId field.
 */
package com.pelnevo.cmd.bean.resp;

import java.io.Serializable;

public class UserCmdBean implements Serializable {
    /**
     * Field names are capitalised, so serializers that map fields by name, such as Gson by
     * default, use the keys PlayId, RoomId, UserId and UserName.
     */
    private String PlayId;
    private String RoomId;
    private String UserId;
    private String UserName;

    public String getPlayId() {
        return PlayId;
    }

    public String getRoomId() {
        return RoomId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setPlayId(String playId) {
        PlayId = playId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
