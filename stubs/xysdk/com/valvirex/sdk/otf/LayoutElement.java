// Stands in for the XY video SDK type com.valvirex.sdk.otf.LayoutElement (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * One video a LayoutBuilder asks for: whose, and at which resolution.
 */
public class LayoutElement {

    private int participantId;

    private ResolutionRatio resolutionRatio;

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setResolutionRatio(ResolutionRatio resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    int getParticipantId() {
        return participantId;
    }
}
