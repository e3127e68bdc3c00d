package cn.com.valsavel.module.me.event;

/**
 * Asks the home page to reload all of its parts. Carries no data.
 */
public class RefreshHomeEvent {
}
