// Stands in for the XY video SDK type com.valvirex.sdk.otf.LayoutPolicy (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

/**
 * Layout state of a call: the roster the layout is built from, and the builder that picks the
 * videos.
 */
public interface LayoutPolicy {

    ConfMgmtInfo getConfMgmtInfo();

    LayoutBuilder getLayoutBuilder();

    int getLockLayoutId();

    CallSdkJniListener.PostRosterInfo getRosterInfo();

    void resetLayout();

    LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo);

    LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder);

    LayoutPolicy setLockLayout(int lockLayoutId);

    LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo rosterInfo);

    /**
     * Chooses the videos to receive, in display order, from the policy's roster.
     */
    interface LayoutBuilder {
        List<LayoutElement> compute(LayoutPolicy layoutPolicy);
    }
}
