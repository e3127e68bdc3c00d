// Stands in for the XY video SDK type com.valvirex.sdk.otf.VideoInfo (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * One video of the layout: whose it is, its data source and its layout state.
 */
public class VideoInfo {

    private int participantId;

    private String remoteName;

    private String remoteAlias;

    private String dataSourceID;

    private String layoutVideoState;

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteAlias() {
        return remoteAlias;
    }

    void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "participantId=" + participantId +
                ", remoteName='" + remoteName + '\'' +
                ", remoteAlias='" + remoteAlias + '\'' +
                ", dataSourceID='" + dataSourceID + '\'' +
                ", layoutVideoState='" + layoutVideoState + '\'' +
                '}';
    }
}
