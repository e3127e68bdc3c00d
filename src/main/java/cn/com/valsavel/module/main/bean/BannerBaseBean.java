/*
 * Empty class with no fields or methods, so its instances hold no data.
 */
package cn.com.valsavel.module.main.bean;

public class BannerBaseBean {
}
