package cn.com.valsavel.module.me.event;

/**
 * Declares no fields or methods, so an instance carries meaning only through its type.
 */
public class MarkerEvent {
}
