package cn.com.valsavel.module.me.event;

/**
 * Posted when a push notification arrives. Carries no data; only its type tells receivers apart.
 */
public class MessageArrivedEvent {
}
