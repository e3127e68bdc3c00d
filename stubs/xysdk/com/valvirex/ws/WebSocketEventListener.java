// Stands in for the XY video SDK type com.valvirex.ws.WebSocketEventListener (not served; plain stand-in).
package com.valvirex.ws;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Events of a WebSocketClient connection. setSocket, closeSocket and writeBytes are for a client
 * that writes its own frames; the OkHttp-based client does not use them.
 */
public interface WebSocketEventListener {

    void onTextReceived(String text);

    void onBinaryMessage(int opcode, byte[] bytes);

    void onClosed(int code, String reason);

    void onMessageError(int code, String reason);

    void onConnectionError(int code, String reason);

    void onPong();

    void onAddressResolved(InetAddress address);

    void setSocket(Socket socket);

    void closeSocket();

    void writeBytes(byte[] bytes);
}
