package cn.com.valsavel.module.appoint.event;

/**
 * EventBus event: the student's bookings changed, so booking counts shown elsewhere are stale.
 * Carries no data.
 */
public class AppointChangedEvent {

}
