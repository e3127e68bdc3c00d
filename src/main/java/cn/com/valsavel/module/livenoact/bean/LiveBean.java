/*
 * A serializable plain data holder for one live room. The room id is used to log in. The anchor's
 * user id, name and stream id identify the video to pull. The title is shown in the controls.
 * Getters and setters do no checks, so any field may be null.
 */
package cn.com.valsavel.module.livenoact.bean;

import java.io.Serializable;

public class LiveBean implements Serializable {
    private String roomId;
    private String anchorName;//主播的名称
    private String anchorUserId;
    /**
     * LivePlayerWrapper compares this with the stream id in video size events to recognise the
     * anchor's stream.
     */
    private String anchorStreamId;

    private String title;//直播的标题

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorStreamId() {
        return anchorStreamId;
    }

    public String getAnchorUserId() {
        return anchorUserId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorStreamId(String anchorStreamId) {
        this.anchorStreamId = anchorStreamId;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
