// Stands in for the XY video SDK type com.valvirex.util.Optionals (not served; plain stand-in, no media).
package com.valvirex.util;

import java.util.Collection;

/**
 * Null-safe checks.
 */
public class Optionals {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmtpy(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
