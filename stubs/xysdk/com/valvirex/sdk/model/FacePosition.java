// Stands in for the XY video SDK type com.valvirex.sdk.model.FacePosition (not served; plain stand-in, no media).
package com.valvirex.sdk.model;

import java.io.Serializable;

/**
 * One detected face of an AIParam; serialisable with it.
 */
public class FacePosition implements Serializable {
}
