// Stands in for the XY video SDK type com.valvirex.module.call.data.CallInfo (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * A call as the engine reports it for incoming calls: remote URI, mode and state.
 */
public class CallInfo {

    private String remoteURI;

    private int callMode;

    private String callState;

    public String getRemoteURI() {
        return remoteURI;
    }

    public int getCallMode() {
        return callMode;
    }

    public String getCallState() {
        return callState;
    }
}
