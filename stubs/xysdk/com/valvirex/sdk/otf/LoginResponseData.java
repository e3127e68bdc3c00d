// Stands in for the XY video SDK type com.valvirex.sdk.otf.LoginResponseData (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

/**
 * The account that NemoSDK.loginExternalAccount signed in.
 */
public class LoginResponseData {

    private final long userId;

    LoginResponseData(long userId) {
        this.userId = userId;
    }

    /**
     * The SDK's id of the account; the same external account always gets the same id.
     */
    public long getUserId() {
        return userId;
    }
}
