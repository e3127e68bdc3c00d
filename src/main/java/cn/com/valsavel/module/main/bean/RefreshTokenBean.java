/*
 * Holds the reply to a token refresh: a new access token and refresh token, an int status code, a
 * message and a timestamp string. Values are kept as given, and nothing here ties the token fields
 * to the code value.
 */
package cn.com.valsavel.module.main.bean;

public class RefreshTokenBean {

    private String access_token;
    private String refresh_token;
    /**
     * An int here, whereas MeetingBean keeps its code as a String.
     */
    private int code;
    private String message;
    private String timestamp;

    public String getAccess_token() {
        return access_token;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
