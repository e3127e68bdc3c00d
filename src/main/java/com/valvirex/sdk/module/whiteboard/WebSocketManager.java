/*
 * Keeps one whiteboard WebSocket connection alive on top of WebSocketClient, turning client
 * callbacks into Message codes posted to a ThreadedHandler; WhiteBoardModule's callback on that
 * handler thread then calls back into this class. Connection state lives in the connected,
 * connecting and closedByUser flags: connect sets connecting, startConnection sets connected after
 * MESSAGE_WEBSOCKET_CONNECTED, and disconnect marks a user close so that onDisconnected stops
 * retrying. Once connected, a ping goes out every 30 s, and a missing pong within 25 s is reported
 * as a disconnect. That disconnect schedules a reconnect after 2, 5, 10 or 20 s in a repeating
 * cycle. The client also hands it the raw Socket, which it writes to and closes.
 */
package com.valvirex.sdk.module.whiteboard;

import android.log.L;
import android.os.Message;
import android.util.ThreadedHandler;

import com.valvirex.ws.WebSocketClient;
import com.valvirex.ws.WebSocketEventListener;
import com.valvirex.ws.WebSocketStateListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebSocketManager implements WebSocketEventListener, WebSocketStateListener {
    private static final String TAG = WebSocketManager.class.getSimpleName();

    /**
     * Message codes handled by WhiteBoardModule's callback in the same switch as that module's own
     * codes 101, 102 and 3048, so they must not clash with them.
     */
    static final int MESSAGE_SEND_KEEPALIVE = 1;
    static final int MESSAGE_KEEPALIVE_TIMEOUT = 2;
    static final int MESSAGE_WEBSOCKET_DISCONNECTED = 3;
    static final int MESSAGE_RECONNECT = 4;
    static final int MESSAGE_WEBSOCKET_CONNECTED = 5;
    static final int MESSAGE_HANDLE_DATA = 6;

    /**
     * The pong deadline is shorter than the ping interval, so each timeout check fires before the
     * next ping sets awaitingPong again.
     */
    private static final long KEEP_ALIVE_TIMEOUT_MILLIS = 25000L;
    private static final long KEEP_ALIVE_INTERVAL_MILLIS = 30000L;

    private AtomicBoolean connected = new AtomicBoolean(false);
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Starts true so that reconnectIfNeeded does nothing until connect has been called at least
     * once.
     */
    private AtomicBoolean closedByUser = new AtomicBoolean(true);
    /**
     * Cleared only by a timely onPong and set again by each ping.
     */
    private volatile boolean awaitingPong = true;
    /**
     * Position in the backoff cycle; startConnection resets it to 0 after a successful connect.
     */
    private int retryCount = 0;
    private volatile long lastPingTime = 0;
    private URI uri;
    private WebSocketClient client;
    private Socket socket = null;
    private ThreadedHandler handler;

    public WebSocketManager(ThreadedHandler handler) {
        this.handler = handler;
        client = new WebSocketClient();
        client.setListener(this);
    }

    public boolean isActive() {
        return connected.get();
    }

    public boolean connect(URI uri) {
        boolean ignoreRequest = false;
        // Already connected or mid-connect means ignore, unless the URI checked below differs from
        // the stored one.
        if (!connected.get() && !connecting.get()) {
            ignoreRequest = false;
        } else {
            ignoreRequest = true;
        }

        // Set even when the request ends up ignored, so a later drop will still be retried.
        closedByUser.set(false);

        // A new URI overrides the ignore and replaces the stored one; for example, while connected
        // to A, connect(B) starts a connection to B but connect(A) returns false.
        if (null != uri
                && !uri.equals(this.uri)) {
            ignoreRequest = false;
            this.uri = uri;
        }

        // A null URI never starts a connection and leaves the stored URI unchanged.
        if (null == uri) {
            ignoreRequest = true;
        }

        if (!ignoreRequest) {
            connecting.set(true);
            // Returning true only means an attempt started; success arrives later as
            // MESSAGE_WEBSOCKET_CONNECTED, posted from onAddressResolved.
            client.connect(this, uri, null);
            L.i(TAG, "trying to connect to websocket." + uri);
            return true;
        }
        L.i(TAG, "ignore this connect request , isWSActive:" + isActive() + ", isConnecting:" + connecting.get() + ", uri : " + uri);
        return false;
    }

    public void reconnectIfNeeded() {
        if (null != uri
                && !closedByUser.get()) {
            connect(uri);
        }
    }

    public void sendText(String string) {
        L.i(TAG, "sendText " + string);
        // Every text is sent with a trailing newline appended.
        client.sendText(string + "\n");
    }

    public void disconnect() {
        // Marking the close as user-initiated before closing makes the resulting onDisconnected
        // take its first branch and skip the retry; any queued reconnect is removed as well.
        closedByUser.set(true);
        handler.removeMessages(MESSAGE_RECONNECT);
        connected.set(false);
        connecting.set(false);
        if (null != client) {
            client.disconnect();
        }
    }

    public void startConnection() {
        retryCount = 0;
        handler.removeMessages(MESSAGE_RECONNECT);
        connected.set(true);
        connecting.set(false);
        Message keepAliveMsg = Message.obtain();
        keepAliveMsg.what = MESSAGE_SEND_KEEPALIVE;
        handler.removeMessages(MESSAGE_SEND_KEEPALIVE);
        // The first ping goes out 10 s after connecting; removing earlier keepalive messages keeps
        // a single ping chain.
        handler.sendMessageDelayed(keepAliveMsg, 10000L);
    }

    public void sendKeepAlivePing() {
        if (connected.get()) {
            lastPingTime = System.currentTimeMillis();
            awaitingPong = true;
            client.sendPing();

            // check for a pong in 25s
            handler.removeMessages(MESSAGE_KEEPALIVE_TIMEOUT);
            Message timerMsg = Message.obtain();
            timerMsg.what = MESSAGE_KEEPALIVE_TIMEOUT;
            handler.sendMessageDelayed(timerMsg, KEEP_ALIVE_TIMEOUT_MILLIS);

            // send the next ping in 30s
            Message nextPingMessage = Message.obtain();
            nextPingMessage.what = MESSAGE_SEND_KEEPALIVE;
            // Removing any queued ping first keeps at most one pending, even if the handler
            // already had one scheduled.
            handler.removeMessages(MESSAGE_SEND_KEEPALIVE);
            handler.sendMessageDelayed(nextPingMessage, KEEP_ALIVE_INTERVAL_MILLIS);
        }
    }

    public void checkPongTimeout() {
        // Still awaiting a pong here means none arrived within 25 s of the last ping; the reason
        // text travels in msg.obj.
        if (awaitingPong && connected.get() && handler != null) {
            Message msg = Message.obtain();
            msg.what = MESSAGE_WEBSOCKET_DISCONNECTED;
            msg.obj = "websocket keep-alive timeout";
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTextReceived(String txt) {
        // Empty frames are dropped; others go to the handler thread as MESSAGE_HANDLE_DATA for
        // parsing.
        if (txt == null || txt.isEmpty()) {
            return;
        }
        L.i(TAG, "WhiteBoard" + "--> recv text " + txt);

        Message msg = Message.obtain();
        msg.what = MESSAGE_HANDLE_DATA;
        msg.obj = txt;
        handler.sendMessage(msg);
    }

    @Override
    public void onBinaryMessage(int i, byte[] bytes) {

    }

    @Override
    public void onClosed(int i, String s) {

    }

    @Override
    public void onMessageError(int i, String s) {

    }

    /**
     * Reports the connection as lost to the handler thread.
     */
    @Override
    public void onConnectionError(int code, String reason) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_WEBSOCKET_DISCONNECTED;
        handler.sendMessage(msg);
    }

    @Override
    public void onPong() {
        // A pong later than 25 s after the last ping leaves awaitingPong set; for example, a ping
        // at t=0 and a pong at t=26 s still counts as a timeout.
        if (System.currentTimeMillis() - lastPingTime <= KEEP_ALIVE_TIMEOUT_MILLIS) {
            awaitingPong = false;
            L.i(TAG, "received Pong!");
        }

    }

    public void onDisconnected() {
        // User close: just clear the state and drop any queued reconnect.
        if (closedByUser.get()) {
            L.i(TAG, "disconnect succeed");
            handler.removeMessages(MESSAGE_RECONNECT);
            connected.set(false);
            connecting.set(false);
        } else if (!isActive() && !connecting.get()) {
            L.i(TAG, "DISCONNECTED is received when I am in DISCONNECTED");
        } else {
            L.i(TAG, "WEB_SOCKET_DISCONNECTED received!");
            connected.set(false);
            connecting.set(false);

            // A count of 0 or 4 is reset to 0 before the increment, so successive drops get counts
            // 1, 2, 3, 4, 1 and so on, with delays of 2, 5, 10, 20 and 2 s.
            if (retryCount % 4 == 0) {
                retryCount = 0;
            }
            retryCount++;
            long retryInMillis = computeRetryDelay(retryCount);
            L.i(TAG, "delay " + retryInMillis + "s to retry connect websocket");

            // Replacing any queued reconnect keeps at most one pending.
            handler.removeMessages(MESSAGE_RECONNECT);
            handler.sendEmptyMessageDelayed(MESSAGE_RECONNECT, retryInMillis);
        }
    }

    /**
     * Maps the attempt number to seconds and then to milliseconds; counts outside 1 to 4 fall into
     * the shared case 3/default of 10 s. For example, 4 gives 20, returned as 20000.
     */
    private long computeRetryDelay(int retryCount) {
        long retryInMillis = 10;
        switch (retryCount) {
            case 1:
                retryInMillis = 2;
                break;
            case 2:
                retryInMillis = 5;
                break;
            case 3:
            default:
                retryInMillis = 10;
                break;
            case 4:
                retryInMillis = 20;
                break;
        }
        retryInMillis *= 1000;
        return retryInMillis;
    }


    @Override
    public void onAddressResolved(InetAddress inetAddress) {
        // Address resolution is treated as the connected event; the handler callback answers it by
        // calling startConnection.
        Message msg = Message.obtain();
        msg.what = MESSAGE_WEBSOCKET_CONNECTED;
        handler.sendMessage(msg);
    }

    @Override
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void closeSocket() {
        // Close errors are ignored and the reference is cleared either way, so writeBytes does
        // nothing afterwards.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
            socket = null;
        }
    }

    @Override
    public void writeBytes(byte[] bytes) {
        // With no socket the bytes are dropped silently; write failures are logged and not
        // rethrown.
        if (socket != null) {
            try {
                final OutputStream os = socket.getOutputStream();
                os.write(bytes);
                os.flush();
            } catch (IOException e) {
                L.e(TAG, "write message failed!", e);
            }
        }
    }


}
