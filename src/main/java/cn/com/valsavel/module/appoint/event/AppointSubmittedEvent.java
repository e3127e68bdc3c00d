package cn.com.valsavel.module.appoint.event;

/**
 * EventBus event: a booking form was submitted. It is a booking change, so screens that listen
 * for AppointChangedEvent reload their counts too. Carries no data.
 */
public class AppointSubmittedEvent extends AppointChangedEvent {

}
