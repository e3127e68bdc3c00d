// Stands in for the XY video SDK type com.valvirex.module.call.model.CallReplaceEvent (not served; plain stand-in, no media).
package com.valvirex.module.call.model;

/**
 * The engine moved a call from oldCallIndex to callIndex.
 */
public class CallReplaceEvent {

    public int callIndex;

    public int oldCallIndex;

    public String remoteUri;
}
