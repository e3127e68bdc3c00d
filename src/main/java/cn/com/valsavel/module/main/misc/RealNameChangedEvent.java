package cn.com.valsavel.module.main.misc;

/**
 * Posted after the real name has been saved. Carries no data.
 */
public class RealNameChangedEvent {
}
