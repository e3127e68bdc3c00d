/*
 * Common video bean type that adds nothing to PlayerBean; the players accept it and subclasses
 * narrow it.
 */
package cn.com.valsavel.module.video.bean;

import cn.com.valsavel.module.player.bean.PlayerBean;

public class BaseVideoBean extends PlayerBean {

}
