/*
 * Empty base type for live messages; the adapter chooses how to render a message from its
 * subclass.
 */
package cn.com.valsavel.module.livenoact.bean;

public class LiveMsgBean {
}
