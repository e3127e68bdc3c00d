// Stands in for the XY video SDK type com.valvirex.sdk.conference.ConferenceActivityListener (not served; plain stand-in, no media).
package com.valvirex.sdk.conference;

/**
 * Shows the conference screen of a call.
 */
public interface ConferenceActivityListener {
    void showActivity(int sessionId);
}
