package cn.com.valsavel.module.liveact.event;

/**
 * EventBus event: the main video was tapped outside full screen. The live screen treats it as a
 * ToggleHintEvent. Carries no data.
 */
public class MainVideoTapEvent extends ToggleHintEvent {

}
