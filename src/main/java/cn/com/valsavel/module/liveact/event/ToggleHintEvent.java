package cn.com.valsavel.module.liveact.event;

/**
 * EventBus event: a tap on the live screen that shows or hides the countdown hint, as a tap on
 * the screen's background does. Carries no data.
 */
public class ToggleHintEvent {

}
