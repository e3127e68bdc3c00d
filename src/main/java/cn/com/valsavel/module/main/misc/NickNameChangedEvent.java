package cn.com.valsavel.module.main.misc;

/**
 * Posted after the nickname has been saved. Carries no data.
 */
public class NickNameChangedEvent {
}
