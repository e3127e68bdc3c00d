/*
 * Serializable holder for one feedback submission, so it can travel in an Intent or Bundle.
 * Device, client, client version, content, area, extra and images are plain strings, each with a
 * getter and setter and no checks. Device starts as "Android" while every other field starts null.
 * The nested ExtraInfo groups device brand, model, IP address and a log URL in the same style, but
 * the outer class holds no field of that type.
 */
package cn.com.valsavel.module.me.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

    /**
     * Preset so a caller need not fill in the device; setDevice can still replace it.
     */
    private String device = "Android";
    private String client;
    private String clientVersion;
    private String content;
    private String area;
    private String extra;
    private String images;

    public String getArea() {
        return area;
    }

    public String getClient() {
        return client;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getContent() {
        return content;
    }

    public String getDevice() {
        return device;
    }

    public String getExtra() {
        return extra;
    }

    public String getImages() {
        return images;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Static, so it can be built without an outer FeedBackBean, and Serializable in its own right.
     */
    public static class ExtraInfo implements Serializable {

        private String deviceBrand;
        private String deviceModel;
        private String ipAddress;
        private String logUrl;

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

    }
}
