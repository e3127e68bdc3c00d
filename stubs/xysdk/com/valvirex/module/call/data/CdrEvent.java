// Stands in for the XY video SDK type com.valvirex.module.call.data.CdrEvent (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * A call detail record reported by the call engine.
 */
public class CdrEvent {
}
