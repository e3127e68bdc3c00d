/*
 * Plain mutable holder for a token reply: access and refresh tokens with their type, scope,
 * lifetime and jti, plus a code, message, timestamp and user name. Each getter and setter reads or
 * writes one field directly with no checks, so a new instance has null strings and zero ints until
 * something sets them.
 */
package cn.com.valsavel.module.main.bean;

public class TokenBean {
    /**
     * Field names keep their underscores and the accessor names follow them (getAccess_token,
     * setRefresh_token), so renaming a field also means renaming its getter, setter and every
     * caller.
     */
    private String access_token;
    private int code;
    /**
     * expires_in is a primitive int, so an unset lifetime reads as 0, not null, and cannot be told
     * apart from a real zero.
     */
    private int expires_in;
    private String message;
    private String jti;
    private String refresh_token;
    private String scope;
    /**
     * The timestamp is stored as a String and never parsed here.
     */
    private String timestamp;
    private String token_type;
    private String userName;

    public String getAccess_token() {
        return access_token;
    }

    public int getCode() {
        return code;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getJti() {
        return jti;
    }

    public String getMessage() {
        return message;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
