// Stands in for the XY video SDK type com.valvirex.sdk.otf.ConfMgmtInfo (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * Conference management state attached to a layout policy.
 */
public class ConfMgmtInfo {
}
