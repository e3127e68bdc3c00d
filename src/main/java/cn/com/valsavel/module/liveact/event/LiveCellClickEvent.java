package cn.com.valsavel.module.liveact.event;

/**
 * EventBus event: a live video cell was tapped. The live screen treats it as a ToggleHintEvent.
 * Carries no data.
 */
public class LiveCellClickEvent extends ToggleHintEvent {

}
