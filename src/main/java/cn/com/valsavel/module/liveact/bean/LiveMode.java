/*
 * Two screen modes for a live call: HOME, the default in LiveCallBean, or LIVEROOM.
 */
package cn.com.valsavel.module.liveact.bean;

public enum LiveMode
{
    HOME,
    /** 直播课堂界面 */
    LIVEROOM
}
