/*
 * Event with one public flag, enabled, set in the constructor.
 */
package cn.com.valsavel.module.main.misc;

public class CameraPermissionEvent {
    public boolean enabled;

    public CameraPermissionEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
