package cn.com.valsavel.module.task.event;

/**
 * EventBus event: a task was finished, so lesson screens that show task status reload. Carries
 * no data.
 */
public class TaskfinishSuccess {

}
