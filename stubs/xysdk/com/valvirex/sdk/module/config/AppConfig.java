// Stands in for the XY video SDK type com.valvirex.sdk.module.config.AppConfig (not served; plain stand-in, no media).
package com.valvirex.sdk.module.config;

import com.valvirex.sdk.module.rest.model.MatrixConfig;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;

import vulture.module.audio.CallConfig;

/**
 * The SDK's settings: account, device, server and media limits. PreferenceConfig keeps most of
 * them in shared preferences.
 */
public interface AppConfig extends CallConfig {

    String getAppKey();

    String getAppSecret();

    long getSessionId();

    String getDeviceType();

    String getSecurityKey();

    String getCallerNumber();

    MatrixConfig getMatrixConfig();

    String getVideoResolution();

    int getMaxFrameRateTx();

    int getMaxFrameRateRx();

    String getMaxResolutionTx();

    String getMaxResolutionRx();

    boolean isToggleCustomLayout();

    String getSigVersion();

    void setSigVersion(String sigVersion);

    long getUserId();

    void setUserId(long userId);

    long getDeviceId();

    void setDeviceId(long deviceId);

    long getAdminId();

    void setExtId(String extId);

    void setExternalId(String externalId);

    String getCallNumber();

    void setCallNumber(String callNumber);

    String getDeviceNumber();

    void setDeviceNumber(String number);

    String getDeviceUri();

    void setDeviceUri(String deviceUri);

    String getDeviceDisplayName();

    void setDeviceDisplayName(String displayName);

    String getSecurity();

    void setSecurity(String security);

    ServerConfig getServerConfig();

    void setServerConfig(ServerConfig serverConfig);

    UserConfig getUserConfig();

    void setUserConfig(UserConfig userConfig);

    int getTxFrameRate();

    void setTxFrameRate(int txFrameRate);

    int getRxFrameRate();

    void setRxFrameRate(int rxFrameRate);

    String getTxResolution();

    void setTxResolution(String txResolution);

    String getRxResolution();

    void setRxResolution(String rxResolution);

    void setVideoMaxResolutionTx(String maxResolutionTx);

    void setAudioSource(int audioSource);

    int getSampleRate();

    int getOutputSampleRate();

    boolean isEnableIce();

    boolean isEnableMulti720P();

    boolean isEnableCustomLayout();

    boolean isEnableOpus();

    boolean isUseExternalAudio();

    boolean isUiNeedSpeakers();

    void setUiNeedSpeakers(boolean flag);

    String getClientType();
}
