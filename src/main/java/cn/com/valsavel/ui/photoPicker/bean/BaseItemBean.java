/*
 * Empty interface with no methods, so it sets no contract on implementers.
 */
package cn.com.valsavel.ui.photoPicker.bean;

public interface BaseItemBean {

}
