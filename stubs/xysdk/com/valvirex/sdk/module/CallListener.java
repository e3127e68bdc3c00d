// Stands in for the XY video SDK type com.valvirex.sdk.module.CallListener (not served; plain stand-in, no media).
package com.valvirex.sdk.module;

/**
 * Listener of the call module.
 */
public interface CallListener {
}
