// Stands in for the XY video SDK type com.valvirex.sdk.otf.Settings (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * SDK settings handed to NemoSDK.init: the app id and the transmit resolution cap.
 */
public class Settings {

    private final String appId;

    private String videoMaxResolutionTx;

    public Settings(String appId) {
        this.appId = appId;
    }

    /**
     * Caps the local video sent to the meeting, as "width_height" (e.g. "640_360").
     */
    public void setVideoMaxResolutionTx(String videoMaxResolutionTx) {
        this.videoMaxResolutionTx = videoMaxResolutionTx;
    }
}
