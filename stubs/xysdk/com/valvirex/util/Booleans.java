// Stands in for the XY video SDK type com.valvirex.util.Booleans (not served; plain stand-in, no media).
package com.valvirex.util;

/**
 * Booleans carried in int message arguments.
 */
public class Booleans {

    public static int b2i(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Only a positive value is true, so an argument left unset (Integer.MIN_VALUE) reads false.
     */
    public static boolean i2b(int value) {
        return value > 0;
    }
}
