// Stands in for the XY video SDK type com.valvirex.sdk.model.ResourceShareStartData (not served; plain stand-in, no media).
package com.valvirex.sdk.model;

/**
 * A whiteboard share notice: "start" or "stop", and the websocket URL to join.
 */
public class ResourceShareStartData {

    private String action;

    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
