/*
 * Event with a package-private active flag, readable only within this package.
 */
package cn.com.valsavel.module.main.misc;

public class MicPermissionEvent {
    boolean active;

    public MicPermissionEvent(boolean active) {
        this.active = active;
    }
}
