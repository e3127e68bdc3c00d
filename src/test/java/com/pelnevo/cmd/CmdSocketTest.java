package com.pelnevo.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.cmd.bean.req.BaseCmdReqInitModelBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.easysocket.SocketManager;
import com.pelnevo.easysocket.callback.action.SocketActionAdapter;
import com.pelnevo.easysocket.config.SocketConfig;
import com.pelnevo.easysocket.connection.heartbeat.HeartbeatManager;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.SocketAddress;
import com.pelnevo.easysocket.entity.exception.NoNullException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The command channel's client (EasySocket) against a server on this machine: the app's messages go out
 * as 4-byte big-endian length + UTF-8 JSON frames, frames read back reach the listener on the main thread,
 * server heartbeats are kept from it, the client heartbeat goes out, and a dropped connection comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdSocketTest {

    private ServerSocket server;
    private volatile Socket client;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> responses = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    client = socket;
                    try {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        while (true) {
                            byte[] body = new byte[in.readInt()];
                            in.readFully(body);
                            received.add(new String(body, StandardCharsets.UTF_8));
                        }
                    } catch (IOException closed) {
                        // the client went away; wait for the next one
                    }
                }
            } catch (IOException stopped) {
                // server closed
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    @After
    public void stop() throws IOException {
        SocketManager.getInstance().destroyConnection();
        server.close();
    }

    @Test
    public void framesGoOutAndComeBackParsed() throws Exception {
        SocketManager manager = SocketManager.getInstance();
        manager.setOptions(new SocketConfig.Builder()
                .setSocketAddress(new SocketAddress("127.0.0.1", server.getLocalPort()))
                .build()).createConnection();
        manager.addSocketActionListener(new SocketActionAdapter() {
            @Override
            public void onSocketConnSuccess(SocketAddress address) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                events.add("connected");
            }

            @Override
            public void onSocketDisconnect(SocketAddress address, Boolean isNeedReconnect) {
                events.add("disconnected " + isNeedReconnect);
            }

            @Override
            public void onSocketResponse(SocketAddress address, OriginReadData data) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                responses.add(data.getDataString());
            }
        });
        manager.connect();
        // The same checker as SocketClient.startHeartbeat: JSON whose event is HEARTBEAT.
        manager.startHeartbeat(new ClientHeartBeat(), new HeartbeatManager.HeartbeatChecker() {
            @Override
            public boolean isServerHeartbeat(OriginReadData data) {
                try {
                    return CmdEvent.HEARTBEAT.getValue().equals(new JSONObject(data.getDataString()).getString("event"));
                } catch (Exception e) {
                    return false;
                }
            }
        });
        waitFor(() -> events.contains("connected"), 5000);

        // The room login, wrapped as CmdManager does.
        LoginRoomCmdBean login = new LoginRoomCmdBean();
        login.setRoomid("lesson-7");
        login.setUserid("42");
        login.setUsername("李明");
        login.setPlayerid("1001");
        manager.sendMessage(new BaseCmdReqInitModelBean(CmdEvent.INIT, login));
        JSONObject init = new JSONObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("SignalInit");
        assertEquals("INIT", init.getString("event"));
        assertEquals("lesson-7", init.getJSONObject("req").getString("roomid"));
        assertEquals("42", init.getJSONObject("req").getString("userid"));
        assertEquals("李明", init.getJSONObject("req").getString("username"));
        assertEquals("1001", init.getJSONObject("req").getString("playerid"));

        // A server heartbeat is kept from the listener; a command reaches it whole.
        String cup = "{\"code\":0,\"event\":\"CUP\",\"data\":{\"count\":3,\"playerid\":\"1001\",\"username\":\"李明\"}}";
        sendFrame("{\"code\":0,\"event\":\"HEARTBEAT\",\"data\":\"\"}");
        sendFrame(cup);
        waitFor(() -> !responses.isEmpty(), 5000);
        assertEquals(1, responses.size());
        assertEquals(cup, responses.get(0));
        JSONObject read = new JSONObject(responses.get(0));
        TrophyCmdBean trophy = new Gson().fromJson(read.getString("data"), TrophyCmdBean.class);
        assertEquals(3, trophy.getCount());
        assertEquals("李明", trophy.getUsername());

        // The client heartbeat goes out after one period.
        String beat = received.poll(SocketConfig.HEARTBEAT_FREQ + 3000, TimeUnit.MILLISECONDS);
        assertEquals("ping", new JSONObject(beat).getJSONObject("Heartbeat").getString("ping"));

        // A connection the server drops is reported and made again.
        client.close();
        waitFor(() -> events.contains("disconnected true"), 5000);
        waitFor(() -> events.lastIndexOf("connected") > events.indexOf("disconnected true"),
                SocketConfig.RECONNECT_INTERVAL + 5000);

        manager.destroyConnection();
        waitFor(() -> events.contains("disconnected false"), 5000);
        try {
            manager.sendMessage(new ClientHeartBeat());
            fail("sent without a connection");
        } catch (NoNullException expected) {
            assertFalse(events.isEmpty());
        }
    }

    private void sendFrame(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Runs the main looper until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
