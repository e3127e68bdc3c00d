/*
 * Subclass of OptBean that adds nothing, so its name and path report null.
 */
package cn.com.valsavel.ui.photoPicker.bean;

public class AddImageOptBean extends OptBean {

}
