/*
 * Per-stream state kept by ZegoStreamList: stream ID, extra info, video and audio mute flags and
 * pull state, on top of the user ID and name from ZgUserInfo.
 */
package cn.com.valsavel.third.zego.bean;

public class ZgVideoInfo extends ZgUserInfo {

    private boolean isVideoMute = false;
    private boolean isAudioMute = false;
    /**
     * setVideoState ignores null, so this stays non-null, which toString needs when it calls
     * name().
     */
    private ZgVideoState videoState = ZgVideoState.REQUETING;
    private String streamID;
    private String extraInfo = "";

    public ZgVideoInfo() {
    }

    public ZgVideoInfo(String userID, String userName, String streamID) {
        super(userID, userName);
        this.streamID = streamID;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getStreamID() {
        return streamID;
    }

    public ZgVideoState getVideoState() {
        return videoState;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    /**
     * Unlike setStreamID, a null value is stored as given, replacing the "" default.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Null is stored as "", so callers can call equals on an ID set through here.
     */
    public void setStreamID(String streamID) {
        this.streamID = streamID;
        if (streamID == null) {
            this.streamID = "";
        }
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public void setVideoState(ZgVideoState videoState) {
        if (videoState != null) {
            this.videoState = videoState;
        }
    }

    @Override
    public String toString() {
        return "ZgVideoInfo{" +
                "userName='" + userName + '\'' +
                ", videoState='" + videoState.name() + '\'' +
                ", streamID='" + streamID + '\'' +
                ", userID='" + userID + '\'' +
                ", isVideoMute=" + isVideoMute +
                ", isAudioMute=" + isAudioMute +
                '}';
    }
}
