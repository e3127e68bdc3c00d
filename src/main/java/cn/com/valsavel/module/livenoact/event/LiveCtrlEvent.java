/*
 * Data-free event that the portrait controls post on the default EventBus when the full-screen
 * button is tapped.
 */
package cn.com.valsavel.module.livenoact.event;

public class LiveCtrlEvent {
    public LiveCtrlEvent() {
    }
}
