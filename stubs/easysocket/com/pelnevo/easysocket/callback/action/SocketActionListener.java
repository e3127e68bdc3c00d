package com.pelnevo.easysocket.callback.action;

import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.SocketAddress;

/**
 * Stand-in for the EasySocket library's SocketActionListener (the library is not served): what a
 * connection reports. Every call comes on the main thread.
 */
public interface SocketActionListener {

    /**
     * The connection is open.
     */
    void onSocketConnSuccess(SocketAddress socketAddress);

    /**
     * A connect attempt failed; isNeedReconnect tells whether another attempt is scheduled.
     */
    void onSocketConnFail(SocketAddress socketAddress, Boolean isNeedReconnect);

    /**
     * An open connection was closed; isNeedReconnect is false only when it was destroyed on purpose.
     */
    void onSocketDisconnect(SocketAddress socketAddress, Boolean isNeedReconnect);

    /**
     * A frame arrived that is not a server heartbeat.
     */
    void onSocketResponse(SocketAddress socketAddress, OriginReadData originReadData);
}
