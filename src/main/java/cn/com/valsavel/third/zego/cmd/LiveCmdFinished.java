/*
 * Marks a finished command, carrying only the issuing user's id and name from the common bean.
 */
package cn.com.valsavel.third.zego.cmd;

public class LiveCmdFinished extends LiveCmdCommonBean {
}
