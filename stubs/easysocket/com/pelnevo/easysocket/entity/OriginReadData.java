package com.pelnevo.easysocket.entity;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the EasySocket library's OriginReadData (the library is not served): the body of
 * one frame read from the socket (the 4-byte length header taken off).
 */
public class OriginReadData {

    private final byte[] bodyData;

    public OriginReadData(byte[] bodyData) {
        this.bodyData = bodyData;
    }

    /**
     * The body as UTF-8 text.
     */
    public String getDataString() {
        return new String(bodyData, StandardCharsets.UTF_8);
    }
}
