/*
 * Parses a custom text command received in a live session into a bean. Mute and unmute commands
 * become a speak bean that carries the sender's id and name, the target user id, and a speak type
 * of 1 for mute or 0 for unmute; the finish code becomes a finished bean. The exact all-user forms
 * are tested before the prefix forms, so bequit_all and open_all reach everyone rather than a user
 * named all. Unrecognized content gives a plain common bean, and null content gives null.
 */
package cn.com.valsavel.third.zego;

import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdFinished;
import cn.com.valsavel.third.zego.cmd.LiveCmdSpeakBean;

import com.pelnevo.common.utils.LogUtils;

public class ZegoCmdManager {
    /**禁言或开麦指令--禁言所有人*/
    public static final String LIVE_COMMAND_SPEANK_BEQUIET_ALL = "bequit_all";
    /**禁言或开麦指令--禁言xxx*/
    public static final String LIVE_COMMAND_SPEANK_BEQUIET_USERID = "bequit_";
    /**禁言或开麦指令--开麦所有人*/
    public static final String LIVE_COMMAND_SPEANK_OPEN_ALL = "open_all";
    /**禁言或开麦指令--开麦xxx*/
    public static final String LIVE_COMMAND_SPEANK_OPEN_USERID = "open_";
    /**直播结束*/
    public static final String LIVE_COMMAND_LIVE_FINISHED = "10000002";

    /**
     * 接收到自定义命令
     */
    public static LiveCmdCommonBean onRecvCustomCommand(String userId, String userName, String content) {
        LogUtils.infoFormat("zgLiveTag", "收到自定义命令==userId: %s, userName: %s, content: %s", userId, userName, content);

        if (null == content) {
            return null;
        }
        LiveCmdCommonBean bean = new LiveCmdCommonBean();
        //禁言或开麦命令
        if (content.equals(LIVE_COMMAND_SPEANK_BEQUIET_ALL)) {
            //禁言所有人
            LiveCmdSpeakBean speakBean = new LiveCmdSpeakBean();
            bean = speakBean;
            speakBean.setCommandUserId(userId);
            speakBean.setCommandUserName(userName);
            // The all-user forms carry an empty target id.
            speakBean.setUserId("");
            speakBean.setSpeakType(1);
        } else if (content.startsWith(LIVE_COMMAND_SPEANK_BEQUIET_USERID)) {
            //禁言xxx
            LiveCmdSpeakBean speakBean = new LiveCmdSpeakBean();
            bean = speakBean;
            speakBean.setCommandUserId(userId);
            speakBean.setCommandUserName(userName);
            speakBean.setSpeakType(1);
            // Only the text between the first and second underscore is kept, so bequit_u_1 targets
            // u, while bequit_ alone splits into one part and leaves the target id unset.
            String parts[] = content.split("_");
            if (null != parts && parts.length > 1) {
                speakBean.setUserId(parts[1]);
            }
        } else if (content.equals(LIVE_COMMAND_SPEANK_OPEN_ALL)) {
            //开麦所有人
            LiveCmdSpeakBean speakBean = new LiveCmdSpeakBean();
            bean = speakBean;
            speakBean.setCommandUserId(userId);
            speakBean.setCommandUserName(userName);
            speakBean.setUserId("");
            speakBean.setSpeakType(0);
        } else if (content.startsWith(LIVE_COMMAND_SPEANK_OPEN_USERID)) {
            //开麦xxx
            LiveCmdSpeakBean speakBean = new LiveCmdSpeakBean();
            bean = speakBean;
            speakBean.setCommandUserId(userId);
            speakBean.setCommandUserName(userName);
            speakBean.setSpeakType(0);
            String parts[] = content.split("_");
            if (null != parts && parts.length > 1) {
                speakBean.setUserId(parts[1]);
            }
        } else if (content.equals(LIVE_COMMAND_LIVE_FINISHED)) {
            //直播结束
            bean = new LiveCmdFinished();
        }
        // The finished bean and the plain bean for unrecognized content come back without the
        // sender's id or name.
        return bean;
    }
}
