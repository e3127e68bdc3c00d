// Stands in for the XY video SDK type com.valvirex.sdk.model.PageListMessage (not served; plain stand-in, no media).
package com.valvirex.sdk.model;

import java.util.List;

/**
 * The whiteboard pages ("p") and the index of the current one ("c").
 */
public class PageListMessage {

    private List<Object> p;

    private int c;

    public List<Object> getP() {
        return p;
    }

    public int getC() {
        return c;
    }
}
