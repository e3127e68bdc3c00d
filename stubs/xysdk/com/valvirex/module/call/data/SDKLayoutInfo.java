// Stands in for the XY video SDK type com.valvirex.module.call.data.SDKLayoutInfo (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * One video slot of the engine's layout, e.g. in state "kLayoutStateObserving".
 */
public class SDKLayoutInfo {

    private String layoutVideoState;

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    @Override
    public String toString() {
        return "SDKLayoutInfo{layoutVideoState='" + layoutVideoState + "'}";
    }
}
