/*
 * Holds version details for an app release: update addresses per platform, the app code,
 * description, id, an App Store id, latest and mandatory flags, and the version name and number.
 * Every field is a plain value with a getter and setter, and nothing validates, converts or copies
 * them.
 */
package cn.com.valsavel.upgrade.bean;

public class AppVersionBean {
    //更新地址(Android地址)
    private String androidUpdateUrl;
    //版本所属APP
    private String appCode;
    //版本更新详细说明
    private String description;
    /**
     * Unlike the numeric ids, this id is a String and stays null until set.
     */
    private String id;
    //IOS平台appstore里的appid
    private int iosAppId;
    //此版本是否为最新版本
    private boolean isLatest;
    //是否强制更新
    private boolean isMandatory;
    //更新地址(MAC地址)
    private String macUpdateUrl;
    //版本名称
    private String versionName;
    //版本号
    private int versionNum;
    //更新地址(Windows地址)
    private String windowsUpdateUrl;

    public String getAndroidUpdateUrl() {
        return androidUpdateUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getIosAppId() {
        return iosAppId;
    }

    public String getMacUpdateUrl() {
        return macUpdateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public String getWindowsUpdateUrl() {
        return windowsUpdateUrl;
    }

    /**
     * The boolean accessors drop the field's "is" prefix in their setters, so the flags are
     * exposed as the properties latest and mandatory through setLatest/isLatest and
     * setMandatory/isMandatory.
     */
    public boolean isLatest() {
        return isLatest;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setAndroidUpdateUrl(String androidUpdateUrl) {
        this.androidUpdateUrl = androidUpdateUrl;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIosAppId(int iosAppId) {
        this.iosAppId = iosAppId;
    }

    public void setLatest(boolean latest) {
        isLatest = latest;
    }

    public void setMacUpdateUrl(String macUpdateUrl) {
        this.macUpdateUrl = macUpdateUrl;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Unset ints stay 0, so a version number of 0 cannot be told apart from none received.
     */
    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public void setWindowsUpdateUrl(String windowsUpdateUrl) {
        this.windowsUpdateUrl = windowsUpdateUrl;
    }
}
