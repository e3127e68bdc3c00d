// Stands in for the XY video SDK type com.valvirex.ws.WebSocketClient (not served; hands on to OkHttp's WebSocket).
package com.valvirex.ws;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One websocket connection at a time, through OkHttp. Its events reach the listener on OkHttp's
 * thread; events of a connection that was replaced or disconnected are dropped.
 *
 * OkHttp sends the websocket ping frames itself (every PING_INTERVAL_SECONDS) and fails the
 * connection when a pong does not come back before the next ping, which the listener hears as
 * onConnectionError. So sendPing answers onPong while the connection stands.
 */
public class WebSocketClient {

    private static final long PING_INTERVAL_SECONDS = 10;

    private static final int OPCODE_BINARY = 2;

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .pingInterval(PING_INTERVAL_SECONDS, TimeUnit.SECONDS)
            .build();

    private WebSocketEventListener listener;

    /**
     * The connection whose events count; null when disconnected.
     */
    private Events current;

    private WebSocket webSocket;

    private boolean open;

    public synchronized void setListener(WebSocketEventListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a connection to uri (ws:// or wss://) with the given extra headers, which may be null;
     * a connection already held is cancelled first. onAddressResolved tells that it is open.
     */
    public void connect(WebSocketEventListener listener, URI uri, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        Events events = new Events();
        WebSocket previous;
        synchronized (this) {
            this.listener = listener;
            previous = webSocket;
            webSocket = null;
            open = false;
            current = events;
        }
        if (previous != null) {
            previous.cancel();
        }
        WebSocket socket = httpClient.newWebSocket(request.build(), events);
        boolean replaced;
        synchronized (this) {
            replaced = current != events;
            if (!replaced) {
                webSocket = socket;
            }
        }
        if (replaced) {
            socket.cancel();
        }
    }

    /**
     * Closes the connection normally; no more events come from it.
     */
    public void disconnect() {
        WebSocket socket;
        synchronized (this) {
            socket = webSocket;
            webSocket = null;
            current = null;
            open = false;
        }
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    public void sendText(String text) {
        WebSocket socket;
        synchronized (this) {
            socket = open ? webSocket : null;
        }
        if (socket != null) {
            socket.send(text);
        }
    }

    /**
     * OkHttp keeps the ping and pong going and fails the connection when a pong is missed, so an
     * open connection has its pongs.
     */
    public void sendPing() {
        WebSocketEventListener target;
        synchronized (this) {
            target = open ? listener : null;
        }
        if (target != null) {
            target.onPong();
        }
    }

    /**
     * The listener for events of this connection, or null when it is no longer the current one.
     * When the connection ends, it stops being the current one.
     */
    private synchronized WebSocketEventListener listenerFor(Events events, WebSocket socket, boolean opened,
                                                             boolean ended) {
        if (current != events) {
            return null;
        }
        if (opened) {
            // the socket may open before newWebSocket has returned it to connect
            webSocket = socket;
            open = true;
        }
        if (ended) {
            current = null;
            webSocket = null;
            open = false;
        }
        return listener;
    }

    private final class Events extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            WebSocketEventListener target = listenerFor(this, socket, true, false);
            if (target == null) {
                return;
            }
            InetAddress address = null;
            try {
                address = InetAddress.getByName(response.request().url().host());
            } catch (UnknownHostException e) {
                // the address stays unknown; the connection is open all the same
            }
            target.onAddressResolved(address);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            WebSocketEventListener target = listenerFor(this, socket, false, false);
            if (target != null) {
                target.onTextReceived(text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            WebSocketEventListener target = listenerFor(this, socket, false, false);
            if (target != null) {
                target.onBinaryMessage(OPCODE_BINARY, bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // the server closes: answer its close frame
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            WebSocketEventListener target = listenerFor(this, socket, false, true);
            if (target != null) {
                target.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            WebSocketEventListener target = listenerFor(this, socket, false, true);
            if (target != null) {
                target.onConnectionError(response != null ? response.code() : -1, t.getMessage());
            }
        }
    }
}
