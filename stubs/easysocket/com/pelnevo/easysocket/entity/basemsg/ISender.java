package com.pelnevo.easysocket.entity.basemsg;

/**
 * Stand-in for the EasySocket library's ISender (the library is not served): a message that can be
 * sent over the socket.
 */
public interface ISender {

    /**
     * The message body; the connection puts the 4-byte length header in front of it.
     */
    byte[] pack();
}
