package com.pelnevo.easysocket.config;

import com.pelnevo.easysocket.entity.SocketAddress;

/**
 * Stand-in for the EasySocket library's SocketConfig (the library is not served): where a
 * connection goes, and the fixed timings it keeps.
 * <p>
 * Framing: every frame, either way, is a 4-byte big-endian length of the body followed by the
 * body (UTF-8 JSON). A heartbeat goes out every HEARTBEAT_FREQ ms while connected; when
 * MAX_HEARTBEAT_LOSE_TIMES in a row go unanswered by a server heartbeat, the connection is dropped
 * and connected again. A failed or lost connection is tried again after RECONNECT_INTERVAL ms, until
 * it is destroyed.
 */
public class SocketConfig {

    public static final int CONNECT_TIMEOUT = 5 * 1000;
    public static final long HEARTBEAT_FREQ = 5 * 1000;
    public static final int MAX_HEARTBEAT_LOSE_TIMES = 5;
    public static final long RECONNECT_INTERVAL = 3 * 1000;
    /**
     * A length header above this is taken as a broken stream.
     */
    public static final int MAX_FRAME_LENGTH = 8 * 1024 * 1024;

    private final SocketAddress socketAddress;

    private SocketConfig(Builder builder) {
        this.socketAddress = builder.socketAddress;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public static class Builder {

        private SocketAddress socketAddress;

        public Builder setSocketAddress(SocketAddress socketAddress) {
            this.socketAddress = socketAddress;
            return this;
        }

        public SocketConfig build() {
            return new SocketConfig(this);
        }
    }
}
