// Stands in for the XY video SDK type com.valvirex.sdk.otf.LayoutListener (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import com.valvirex.bus.Message2;

/**
 * Told of call state changes by the call engine; the message object is the CallSession.
 */
public interface LayoutListener {
    void onCallStateChanged(Message2 message);
}
