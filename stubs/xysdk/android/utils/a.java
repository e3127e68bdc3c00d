// Stands in for the XY video SDK's string helper, which the SDK ships under the obfuscated name
// android.utils.a (not a served library; plain stand-in).
package android.utils;

/**
 * String helpers.
 */
public final class a {

    private a() {
    }

    /**
     * The value, or the fallback when the value is null.
     */
    public static String a(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
