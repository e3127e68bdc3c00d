package com.pelnevo.easysocket.callback.action;

import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.SocketAddress;

/**
 * Stand-in for the EasySocket library's SocketActionAdapter (the library is not served): a
 * listener whose calls do nothing, for subclasses to override the ones they need.
 */
public abstract class SocketActionAdapter implements SocketActionListener {

    @Override
    public void onSocketConnSuccess(SocketAddress socketAddress) {
    }

    @Override
    public void onSocketConnFail(SocketAddress socketAddress, Boolean isNeedReconnect) {
    }

    @Override
    public void onSocketDisconnect(SocketAddress socketAddress, Boolean isNeedReconnect) {
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, OriginReadData originReadData) {
    }
}
