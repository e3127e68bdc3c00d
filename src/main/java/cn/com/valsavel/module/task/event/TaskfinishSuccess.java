package cn.com.valsavel.module.task.event;

/**
 * EventBus event: a task was finished, so lesson screens that show task status reload. Carries
 * no data. It is a task change, so screens that listen for TaskChangedEvent reload their counts too.
 */
public class TaskfinishSuccess extends TaskChangedEvent {

}
