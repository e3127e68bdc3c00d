package cn.com.valsavel.module.me.event;

/**
 * Posted after every message has been marked read. Carries no data.
 */
public class MessagesReadAllEvent {
}
