/*
 * An empty subclass of TaskfinishSuccess that adds no fields or behavior of its own.
 */
package cn.com.valsavel.module.task.c;

import cn.com.valsavel.module.task.event.TaskfinishSuccess;

public class OverallPlaceholder extends TaskfinishSuccess {

}
