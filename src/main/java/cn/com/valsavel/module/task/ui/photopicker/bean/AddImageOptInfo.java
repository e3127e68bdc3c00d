/*
 * Marker subclass of OptInfo that adds no fields or behaviour.
 */
package cn.com.valsavel.module.task.ui.photopicker.bean;

public class AddImageOptInfo extends OptInfo {

}
