// Stands in for the XY video SDK type vulture.module.call.ThreadHandler (not served; plain stand-in, no media).
package vulture.module.call;

/**
 * Thread check of the call engine.
 */
public interface ThreadHandler {

    /**
     * True when the caller is on the wrong thread.
     */
    boolean invalidate();
}
