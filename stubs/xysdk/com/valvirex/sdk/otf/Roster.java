// Stands in for the XY video SDK type com.valvirex.sdk.otf.Roster (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * One participant of the meeting, as listed in RosterWrapper.
 */
public class Roster {

    private final int participantId;

    private final String deviceId;

    private final String deviceName;

    private final String deviceAlias;

    Roster(int participantId, String deviceId, String deviceName, String deviceAlias) {
        this.participantId = participantId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceAlias = deviceAlias;
    }

    /**
     * The participant's id inside this meeting.
     */
    public int getParticipantId() {
        return participantId;
    }

    /**
     * The SDK user id of the participant's account, as text.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The display name the participant signed in with.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The external account id the participant signed in with.
     */
    public String getDeviceAlias() {
        return deviceAlias;
    }
}
