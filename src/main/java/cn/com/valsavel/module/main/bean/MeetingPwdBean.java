/*
 * Pairs a meeting number with its password, both as strings, through plain accessors; nothing ties
 * the two together or requires either one to be set.
 */
package cn.com.valsavel.module.main.bean;

public class MeetingPwdBean {

    private String meetingNumber;
    private String meetingPassword;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }
}
