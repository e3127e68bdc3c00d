// Stands in for the XY video SDK type com.valvirex.module.call.data.FECCCommand (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

/**
 * A far-end camera control command.
 */
public class FECCCommand {
}
