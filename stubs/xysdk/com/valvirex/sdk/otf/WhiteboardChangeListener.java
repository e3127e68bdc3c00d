// Stands in for the XY video SDK type com.valvirex.sdk.otf.WhiteboardChangeListener (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import java.util.ArrayList;

/**
 * Whiteboard events of a call.
 */
public interface WhiteboardChangeListener {

    void onWhiteboardMessage(String message);

    void onWhiteboardMessages(ArrayList<String> messages);

    void onWhiteboardStart();

    void onWhiteboardStop();
}
