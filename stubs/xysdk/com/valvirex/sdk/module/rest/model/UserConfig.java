// Stands in for the XY video SDK type com.valvirex.sdk.module.rest.model.UserConfig (not served; plain stand-in, no media).
package com.valvirex.sdk.module.rest.model;

/**
 * The user's configuration kept as JSON by PreferenceConfig.
 */
public class UserConfig {

    private boolean enableFaceDetect;

    private String mediaConfig;

    private String remoteSDKConfig;

    public boolean getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getRemoteSDKConfig() {
        return remoteSDKConfig;
    }
}
