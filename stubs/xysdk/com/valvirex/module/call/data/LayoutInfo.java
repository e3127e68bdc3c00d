// Stands in for the XY video SDK type com.valvirex.module.call.data.LayoutInfo (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * A layout change of the engine, posted on the message bus.
 */
public class LayoutInfo {

    private final boolean hasAuxiliary;

    private final boolean isSubscribe;

    private final boolean isReceivedOTF;

    private final int pan;

    private final ArrayList<SDKLayoutInfo> videoList;

    public LayoutInfo(boolean hasAuxiliary, boolean isSubscribe, boolean isReceivedOTF, int pan,
                      ArrayList<SDKLayoutInfo> videoList) {
        this.hasAuxiliary = hasAuxiliary;
        this.isSubscribe = isSubscribe;
        this.isReceivedOTF = isReceivedOTF;
        this.pan = pan;
        this.videoList = videoList;
    }
}
