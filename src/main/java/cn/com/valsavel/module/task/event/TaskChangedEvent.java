package cn.com.valsavel.module.task.event;

/**
 * EventBus event: the student's tasks changed, so task counts shown elsewhere are stale. Carries
 * no data.
 */
public class TaskChangedEvent {

}
