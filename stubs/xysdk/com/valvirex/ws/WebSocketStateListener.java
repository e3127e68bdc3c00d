// Stands in for the XY video SDK type com.valvirex.ws.WebSocketStateListener (not served; plain stand-in).
package com.valvirex.ws;

/**
 * Marks the owner of a websocket connection's state.
 */
public interface WebSocketStateListener {
}
