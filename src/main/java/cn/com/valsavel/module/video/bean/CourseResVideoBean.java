/*
 * Course resource video; it adds no members to BaseVideoBean.
 */
package cn.com.valsavel.module.video.bean;

public class CourseResVideoBean extends BaseVideoBean {

}
