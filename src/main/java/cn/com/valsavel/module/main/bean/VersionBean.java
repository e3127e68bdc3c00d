/*
 * Plain mutable holder for one app version: its name and number, a description, update addresses
 * for Android, Mac and Windows, an iOS app id, and flags for whether it is the latest and whether
 * the update is mandatory. Getters and setters read and write the fields directly with no
 * validation, so unset strings stay null, ints 0 and flags false.
 */
package cn.com.valsavel.module.main.bean;

public class VersionBean {
    private String androidUpdateUrl;
    private String appCode;
    private String description;
    private String id;
    private int iosAppId;
    /**
     * The boolean fields carry an is prefix, but their accessors are isLatest/setLatest and
     * isMandatory/setMandatory, so under JavaBeans naming the properties are latest and mandatory,
     * not isLatest and isMandatory.
     */
    private boolean isLatest;
    private boolean isMandatory;
    private String macUpdateUrl;
    private String versionName;
    /**
     * versionNum is an int while versionName is a String; comparing names as Strings would order
     * 1.10 before 1.9, whereas the int compares by value.
     */
    private int versionNum;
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

    public void setLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    public void setMacUpdateUrl(String macUpdateUrl) {
        this.macUpdateUrl = macUpdateUrl;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public void setWindowsUpdateUrl(String windowsUpdateUrl) {
        this.windowsUpdateUrl = windowsUpdateUrl;
    }
}
