/*
 * Concrete PlayerBean subtype with no fields or behaviour of its own.
 */
package cn.com.valsavel.module.player.bean;

public class UnsupportPlayerBean extends PlayerBean {
}
