package com.pelnevo.easysocket.entity;

/**
 * Stand-in for the EasySocket library's SocketAddress (the library is not served): the host and
 * port that a connection goes to.
 */
public class SocketAddress {

    private final String ip;
    private final int port;

    public SocketAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * 获取主机地址
     */
    public String getIp() {
        return ip;
    }

    /**
     * 获取端口
     */
    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
