// Stands in for the XY video SDK type com.valvirex.sdk.otf.ResolutionRatio (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * The resolution asked for one layout element.
 */
public enum ResolutionRatio {
    RESO_180P_BASE,
    RESO_360P_NORMAL,
    RESO_720P_HIGH
}
