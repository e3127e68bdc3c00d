/*
 * Two location kinds; BaseResBean starts every resource at URI_URL.
 */
package cn.com.valsavel.module.base.bean;

public enum UriType {
    URI_FILE,
    URI_URL
}
