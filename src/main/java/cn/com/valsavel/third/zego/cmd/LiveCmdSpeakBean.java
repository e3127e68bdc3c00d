/*
 * Carries a speak command made of a type code and an optional target user id, and tells whether it
 * opens (type 0) or quiets (type 1) the speaking of a given user.
 */
package cn.com.valsavel.third.zego.cmd;

import android.text.TextUtils;

public class LiveCmdSpeakBean extends LiveCmdCommonBean {
    private String userId;
    private int speakType;

    public int getSpeakType() {
        return speakType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A null or empty target matches every user, otherwise the ids must be equal; for example
     * target "a" with type 0 opens "a" but not "b".
     */
    public boolean isSpeakOpened(String userId){
        return (speakType==0)&&
                (TextUtils.isEmpty(this.userId)||this.userId.equals(userId));
    }
    public boolean isSpeakQuiet(String userId){
        return (speakType==1)&&
                (TextUtils.isEmpty(this.userId)||this.userId.equals(userId));
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
