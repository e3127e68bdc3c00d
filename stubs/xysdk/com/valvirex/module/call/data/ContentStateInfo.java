// Stands in for the XY video SDK type com.valvirex.module.call.data.ContentStateInfo (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * State of the shared content of a call, e.g. "CONTENT_STATE_IDLE" or "CONTENT_STATE_RECEIVING".
 */
public class ContentStateInfo {

    private String state;

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "ContentStateInfo{state='" + state + "'}";
    }
}
