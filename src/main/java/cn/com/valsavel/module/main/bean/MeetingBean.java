/*
 * Holds the response to a meeting request: a string code, message and timestamp, a password at the
 * top level, and a nested result with a meeting number and its own password. The two password
 * fields are independent, and setting one leaves the other unchanged.
 */
package cn.com.valsavel.module.main.bean;

public class MeetingBean {

    /**
     * The code is a String here, whereas RefreshTokenBean keeps its code as an int.
     */
    private String code;
    private String meetingPassword;
    private String message;
    private ResultBean result;
    private String timestamp;

    public String getCode() {
        return code;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Has the same two fields as MeetingPwdBean but is a separate type, so values must be copied
     * between them field by field.
     */
    public static class ResultBean {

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
}
