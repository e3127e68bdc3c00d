/*
 * One parked mute state for a stream, where type tells mic (TYPE_MIC) from camera (TYPE_CAMERA);
 * the constructor stores streamId as given, while setStreamId turns null into "".
 */
package cn.com.valsavel.third.zego.bean;

public class ZgMicCameraInfo {

    private boolean isMute;
    private String streamId = "";
    private int type;

    public static final int TYPE_MIC = 1;
    public static final int TYPE_CAMERA = 2;

    public ZgMicCameraInfo(int type, String streamId, boolean isMute) {
        this.streamId = streamId;
        this.isMute = isMute;
        this.type = type;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getType() {
        return type;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId == null ? "" : streamId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
