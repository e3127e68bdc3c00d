// Stands in for the XY video SDK type com.valvirex.sdk.model.BaseMessage (not served; plain stand-in, no media).
package com.valvirex.sdk.model;

/**
 * A whiteboard websocket message; "type" tells its kind (JSON {"type":n}).
 */
public class BaseMessage {

    private int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
