// Stands in for the XY video SDK type com.valvirex.sdk.otf.ConnectNemoCallback (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * Result of NemoSDK.loginExternalAccount.
 */
public interface ConnectNemoCallback {

    void onSuccess(LoginResponseData loginResponseData, boolean isUpdated);

    void onFailed(int errorCode);

    void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData);
}
