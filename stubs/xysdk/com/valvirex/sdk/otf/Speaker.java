// Stands in for the XY video SDK type com.valvirex.sdk.otf.Speaker (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * One active speaker reported by NemoSDKListener.onSpeakerChanged.
 */
public class Speaker {
}
