// Stands in for the XY video SDK type com.valvirex.sdk.otf.CustomLayout (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * A layout request handed to the call engine.
 */
public class CustomLayout {
}
