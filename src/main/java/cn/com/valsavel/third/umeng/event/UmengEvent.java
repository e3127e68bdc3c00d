/*
 * Empty base type; UmengEventReporter checks its subclass to pick an event id.
 */
package cn.com.valsavel.third.umeng.event;

public class UmengEvent {
}
