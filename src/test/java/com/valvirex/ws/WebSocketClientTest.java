package com.valvirex.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.valvirex.bus.RxBus;
import com.valvirex.sdk.module.whiteboard.WhiteBoardModule;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The whiteboard module over the OkHttp-based WebSocketClient, against a small websocket server on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSocketClientTest {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /**
     * Reads one client frame (masked) as "opcode:payload".
     */
    private static String readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int first = data.read();
        int second = data.read();
        int length = second & 0x7f;
        if (length == 126) {
            length = data.readUnsignedShort();
        }
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0) {
            data.readFully(mask);
        }
        byte[] payload = new byte[length];
        data.readFully(payload);
        for (int i = 0; i < length; i++) {
            payload[i] ^= mask[i % 4];
        }
        return (first & 0x0f) + ":" + new String(payload, StandardCharsets.UTF_8);
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        out.write(0x81);
        out.write(payload.length);
        out.write(payload);
        out.flush();
    }

    /**
     * Accepts one websocket client, records its request line and its first two frames; answers
     * the first frame with a whiteboard open message.
     */
    private static void serve(ServerSocket server, BlockingQueue<String> received) {
        try (Socket socket = server.accept()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            String requestLine = null;
            String key = null;
            while (!(line = reader.readLine()).isEmpty()) {
                if (requestLine == null) {
                    requestLine = line;
                }
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring("sec-websocket-key:".length()).trim();
                }
            }
            received.add(requestLine);
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            received.add(readFrame(in));
            writeText(out, "{\"type\":0,\"url\":\"wb/0\"}");
            received.add(readFrame(in));
        } catch (Exception e) {
            received.add("error: " + e);
        }
    }

    @Test
    public void whiteboardConnectsOpensAndAsksForTheLines() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        new Thread(() -> serve(server, received)).start();

        RxBus bus = new RxBus.Builder().build();
        List<Integer> posted = new CopyOnWriteArrayList<>();
        bus.subscribe(new Integer[]{15001, 15002, 15003, 15005}, message -> posted.add(message.what()));
        WhiteBoardModule module = new WhiteBoardModule(bus);

        String url = "ws://127.0.0.1:" + server.getLocalPort() + "/wb?room=1";
        Map<String, String> share = new HashMap<>();
        share.put("callIndex", "1");
        share.put("whiteboardData", "{\"action\":\"start\",\"url\":\"" + url + "\"}");
        share.put("whiteboardReason", "STATE:200");
        module.startWhiteBoard("u7", new Gson().toJson(share));

        for (int i = 0; i < 100 && (received.size() < 3 || !posted.contains(15001)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.close();

        assertEquals("GET /wb?room=1&uid=u7 HTTP/1.1", received.poll());
        // the open message when the start reached the module's thread before the connection
        // opened, else the close state
        String first = received.poll();
        assertTrue(first, first.equals("1:{\"type\":0,\"url\":\"wb\\/0\",\"media\":1,\"prop\":\"1280x720\"}\n")
                || first.equals("1:{\"type\":6}\n"));
        assertEquals("1:{\"type\":3}\n", received.poll());
        assertTrue(posted.contains(15002));
        assertTrue(posted.contains(15001));
    }
}
