// Stands in for the XY video SDK type com.valvirex.module.call.data.NewStatisticsInfo (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * Media statistics of a call.
 */
public class NewStatisticsInfo {
}
