// Stands in for the XY video SDK type com.valvirex.sdk.otf.MakeCallResponse (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * Result of NemoSDK.makeCall. The call state itself follows through NemoSDKListener.
 */
public interface MakeCallResponse {

    void onCallSuccess();

    void onCallFail(int errorCode, String message);
}
