/*
 * Subclass of ImageInfo with no members of its own, extended by the add-image and add-audio option
 * types.
 */
package cn.com.valsavel.module.task.ui.photopicker.bean;

public class OptInfo extends ImageInfo {

}
