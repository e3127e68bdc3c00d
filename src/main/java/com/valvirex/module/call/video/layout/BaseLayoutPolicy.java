/*
 * Holds the layout state that concrete layout policies share: a locked layout id, a layout
 * builder, the latest roster info and conference management info. Each setter stores its value and
 * returns this, so calls can be chained in any order. resetLayout clears all four fields together,
 * so a getter called after a reset returns null, or 0 for the lock id, until it is set again.
 */
package com.valvirex.module.call.video.layout;

import com.valvirex.sdk.otf.ConfMgmtInfo;
import com.valvirex.sdk.otf.LayoutPolicy;

import vulture.module.call.sdk.CallSdkJniListener;

public abstract class BaseLayoutPolicy implements LayoutPolicy {

    /**
     * Stays 0 until setLockLayout is called, and resetLayout puts it back to 0, so 0 is what a
     * getter sees when no layout is locked.
     */
    protected int lockLayoutId;

    protected LayoutBuilder layoutBuilder;

    protected CallSdkJniListener.PostRosterInfo rosterInfo;

    protected ConfMgmtInfo confMgmtInfo;

    @Override
    public ConfMgmtInfo getConfMgmtInfo() {
        return confMgmtInfo;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    @Override
    public int getLockLayoutId() {
        return lockLayoutId;
    }

    @Override
    public CallSdkJniListener.PostRosterInfo getRosterInfo() {
        return rosterInfo;
    }

    /**
     * Clears every field at once, so a policy that is reused starts from the same state as a new
     * instance.
     */
    @Override
    public void resetLayout() {
        rosterInfo = null;
        lockLayoutId = 0;
        confMgmtInfo = null;
        layoutBuilder = null;
    }

    @Override
    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo) {
        this.confMgmtInfo = confMgmtInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
        return this;
    }

    @Override
    public LayoutPolicy setLockLayout(int lockLayoutId) {
        this.lockLayoutId = lockLayoutId;
        return this;
    }

    @Override
    public LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo rosterInfo) {
        this.rosterInfo = rosterInfo;
        return this;
    }
}
