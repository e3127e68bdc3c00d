// Stands in for the XY video SDK type com.valvirex.module.call.data.Provision (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * The engine configuration, sent to it as JSON (field names are the JSON keys).
 */
public class Provision {

    private final String appKey;
    private final String appSecret;
    private final long userId;
    private final long sessionId;
    private String deviceType;
    private boolean enableIce;
    private boolean enableOpus;
    private boolean enableMulti720P;
    private boolean toggleCustomLayout;
    private boolean enableFaceDetect;
    private boolean uiNeedSpeakers;
    private String matrixApplicationServer;
    private String mediaConfig;
    private String remoteSDKConfig;
    private String securityKey;
    private int maxFrameRateTx;
    private int maxFrameRateRx;
    private String maxResolutionTx;
    private String maxResolutionRx;
    private ArrayList<String> encoderGroups;

    public Provision(String appKey, String appSecret, long userId, long sessionId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    public void setToggleCustomLayout(boolean toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public void setEnableFaceDetect(boolean enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setRemoteSDKConfig(String remoteSDKConfig) {
        this.remoteSDKConfig = remoteSDKConfig;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setEncoderGroups(ArrayList<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }
}
