/*
 * Stand-in for the live class's command (signalling) server, which the app reaches over TCP through
 * com.pelnevo.cmd.SocketClient at cmd_server_host:cmd_server_port. A plain server on this machine:
 * it speaks the app's framing (each frame a 4-byte big-endian body length, then the body as UTF-8
 * JSON), answers the room login with the room's user list, answers each client heartbeat with a
 * frame whose event is HEARTBEAT, keeps the users of each room, keeps what the students send (hands
 * up, answers, feedback, mic state), and sends a teacher's commands when a caller tells it to.
 *
 * Client frames: {"SignalInit":{"event":"INIT","req":{roomid,userid,username,playerid}}},
 * {"SignalOpt":{"event":...,"req":{...}}} and the heartbeat {"Heartbeat":{"ping":"ping"}}.
 * Server frames: {"code":200,"event":...,"data":...}.
 */
package cmdserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CommandServer {

    // instructs of the server's commands
    public static final int START = 10001;
    public static final int END = 10002;
    /** The player id of a hands-up session that the teacher opens for the whole room. */
    public static final String ALL_PLAYERS = "-100";

    private static final int MAX_FRAME_LENGTH = 8 * 1024 * 1024;
    private static final Gson GSON = new Gson();

    private final ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final AtomicInteger heartbeats = new AtomicInteger();

    /** Starts the server on 127.0.0.1: java cmdserver.CommandServer [port]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        start(port);
        log("listening on 127.0.0.1:" + port);
        // the server's threads are daemons: keep the process up until it is killed
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1 at the port. */
    public static CommandServer start(int port) throws IOException {
        return new CommandServer(port);
    }

    private CommandServer(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(this::accept, "cmdserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Stops listening and closes every connection. */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Client client : clients) {
            client.close();
        }
    }

    // ---- what the teacher does ----

    /**
     * Starts a question in the room: answerType 30001 single choice, 30002 multiple choice, 30003
     * number; time is the seconds to answer (negative: no limit).
     */
    public void startQuestion(String roomId, String paperId, String questionId, List<String> optionIds,
                              int answerType, String correctAnswer, int time) {
        JsonObject data = command(roomId, START);
        data.addProperty("paperid", paperId);
        data.addProperty("lessonid", roomId);
        data.addProperty("questionid", questionId);
        data.add("optionids", GSON.toJsonTree(optionIds));
        data.addProperty("correctanswer", correctAnswer);
        data.addProperty("answertype", answerType);
        data.addProperty("count", optionIds.size());
        data.addProperty("time", time);
        open(roomId, "QUESTION", true);
        broadcast(roomId, "QUESTION", data);
    }

    /** Ends the question of the room. */
    public void endQuestion(String roomId) {
        open(roomId, "QUESTION", false);
        broadcast(roomId, "QUESTION", command(roomId, END));
    }

    /** Gives a player of the room trophies; everyone in the room hears of it. */
    public void giveTrophy(String roomId, String playerId, String userName, int count) {
        JsonObject data = new JsonObject();
        data.addProperty("roomid", roomId);
        data.addProperty("playerid", playerId);
        data.addProperty("username", userName);
        data.addProperty("count", count);
        broadcast(roomId, "CUP", data);
    }

    /** Puts a player of the room on stage. */
    public void putOnStage(String roomId, String playerId) {
        JsonObject data = command(roomId, START);
        data.addProperty("playerid", playerId);
        data.addProperty("source", 0);
        open(roomId, "PLATFORM", true);
        broadcast(roomId, "PLATFORM", data);
    }

    /** Takes the player on stage off it. */
    public void takeOffStage(String roomId) {
        open(roomId, "PLATFORM", false);
        broadcast(roomId, "PLATFORM", command(roomId, END));
    }

    /** Lets the room raise hands. */
    public void startHandsUp(String roomId) {
        JsonObject data = command(roomId, START);
        data.addProperty("playerid", ALL_PLAYERS);
        open(roomId, "HANDUP", true);
        broadcast(roomId, "HANDUP", data);
    }

    /** Closes the hands-up session of the room. */
    public void endHandsUp(String roomId) {
        JsonObject data = command(roomId, END);
        data.addProperty("playerid", ALL_PLAYERS);
        open(roomId, "HANDUP", false);
        broadcast(roomId, "HANDUP", data);
    }

    /** Starts a countdown (a break) of the given seconds. */
    public void startCountDown(String roomId, int seconds) {
        JsonObject data = command(roomId, START);
        data.addProperty("time", seconds);
        open(roomId, "COUNTDOWN", true);
        broadcast(roomId, "COUNTDOWN", data);
    }

    /** Ends the countdown of the room. */
    public void endCountDown(String roomId) {
        open(roomId, "COUNTDOWN", false);
        broadcast(roomId, "COUNTDOWN", command(roomId, END));
    }

    /** Shows an H5 courseware page in the room. */
    public void startHtml(String roomId, String url) {
        JsonObject data = command(roomId, START);
        data.addProperty("key", url);
        open(roomId, "HTML", true);
        broadcast(roomId, "HTML", data);
    }

    /** Closes the H5 courseware of the room. */
    public void endHtml(String roomId) {
        open(roomId, "HTML", false);
        broadcast(roomId, "HTML", command(roomId, END));
    }

    /** Ends the class: every interaction still open in the room is ended. */
    public void endClass(String roomId) {
        List<String> open;
        synchronized (this) {
            open = new ArrayList<>(room(roomId).open);
        }
        for (String event : open) {
            if (event.equals("QUESTION")) {
                endQuestion(roomId);
            } else if (event.equals("PLATFORM")) {
                takeOffStage(roomId);
            } else if (event.equals("HANDUP")) {
                endHandsUp(roomId);
            } else if (event.equals("COUNTDOWN")) {
                endCountDown(roomId);
            } else if (event.equals("HTML")) {
                endHtml(roomId);
            }
        }
    }

    /** Sends one frame with the event and data to everyone in the room. */
    public void broadcast(String roomId, String event, JsonElement data) {
        String frame = frame(event, data);
        for (Client client : membersOf(roomId)) {
            client.send(frame);
        }
    }

    // ---- what the teacher sees ----

    /** The users in the room, in joining order, as {PlayId, RoomId, UserId, UserName}. */
    public synchronized List<JsonObject> users(String roomId) {
        List<JsonObject> users = new ArrayList<>();
        for (Client client : room(roomId).users.keySet()) {
            users.add(room(roomId).users.get(client).deepCopy());
        }
        return users;
    }

    /** The requests of the event ("INIT", "HANDUP", "ANSWER", ...) received for the room, in order. */
    public synchronized List<JsonObject> received(String roomId, String event) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject[] r : room(roomId).received) {
            if (r[0].get("event").getAsString().equals(event)) {
                list.add(r[1].deepCopy());
            }
        }
        return list;
    }

    /** The number of client heartbeats received so far. */
    public int heartbeats() {
        return heartbeats.get();
    }

    // ---- connections ----

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Client client = new Client(socket);
                clients.add(client);
                Thread reader = new Thread(() -> client.read(), "cmdserver-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /** Handles one frame of a client. */
    private void onFrame(Client client, String body) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            log("not a JSON object: " + body);
            return;
        }
        if (frame.has("Heartbeat")) {
            heartbeats.incrementAndGet();
            client.send(frame("HEARTBEAT", new JsonPrimitive("pong")));
        } else if (frame.has("SignalInit")) {
            onLogin(client, frame.getAsJsonObject("SignalInit"));
        } else if (frame.has("SignalOpt")) {
            onOpt(client, frame.getAsJsonObject("SignalOpt"));
        } else {
            log("unknown frame: " + body);
        }
    }

    /**
     * A user logs in to a room: the user gets the room's user list (itself included), the others
     * hear it join. A user id already in the room is taken over by the new connection.
     */
    private void onLogin(Client client, JsonObject init) {
        JsonObject req = init.getAsJsonObject("req");
        String roomId = str(req, "roomid");
        if (roomId == null || str(req, "userid") == null) {
            log("login without room or user: " + init);
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("PlayId", str(req, "playerid"));
        user.addProperty("RoomId", roomId);
        user.addProperty("UserId", str(req, "userid"));
        user.addProperty("UserName", str(req, "username"));
        JsonArray list = new JsonArray();
        List<Client> others = new ArrayList<>();
        synchronized (this) {
            leaveRoom(client);
            Room room = room(roomId);
            for (Client other : new ArrayList<>(room.users.keySet())) {
                if (room.users.get(other).get("UserId").getAsString().equals(str(req, "userid"))) {
                    room.users.remove(other);
                    other.roomId = null;
                }
            }
            room.users.put(client, user);
            room.received.add(new JsonObject[]{init.deepCopy(), req.deepCopy()});
            client.roomId = roomId;
            for (Map.Entry<Client, JsonObject> e : room.users.entrySet()) {
                list.add(e.getValue());
                if (e.getKey() != client) {
                    others.add(e.getKey());
                }
            }
        }
        log("login: user " + str(req, "userid") + " in room " + roomId);
        client.send(frame("PLAYS", list));
        String joined = frame("JOIN", user);
        for (Client other : others) {
            other.send(joined);
        }
    }

    /** A request of a logged-in user: kept for the teacher; LEAVE takes the user out of the room. */
    private void onOpt(Client client, JsonObject opt) {
        String event = str(opt, "event");
        JsonObject req = opt.has("req") && opt.get("req").isJsonObject() ? opt.getAsJsonObject("req") : new JsonObject();
        String roomId = client.roomId != null ? client.roomId : str(req, "roomid");
        if (roomId == null || event == null) {
            log("request outside a room: " + opt);
            return;
        }
        synchronized (this) {
            room(roomId).received.add(new JsonObject[]{opt.deepCopy(), req.deepCopy()});
        }
        log("request " + event + " in room " + roomId + ": " + req);
        if ("LEAVE".equals(event)) {
            leave(client);
        }
    }

    /** Takes the client's user out of its room and tells the others (LEAVE with the user id). */
    private void leave(Client client) {
        String userId;
        String roomId;
        List<Client> others;
        synchronized (this) {
            roomId = client.roomId;
            JsonObject user = leaveRoom(client);
            if (user == null) {
                return;
            }
            userId = user.get("UserId").getAsString();
            others = new ArrayList<>(room(roomId).users.keySet());
        }
        String frame = frame("LEAVE", new JsonPrimitive(userId));
        for (Client other : others) {
            other.send(frame);
        }
    }

    /** Removes the client's user from its room; returns the user, or null. */
    private JsonObject leaveRoom(Client client) {
        if (client.roomId == null) {
            return null;
        }
        JsonObject user = room(client.roomId).users.remove(client);
        client.roomId = null;
        return user;
    }

    private synchronized List<Client> membersOf(String roomId) {
        return new ArrayList<>(room(roomId).users.keySet());
    }

    private synchronized void open(String roomId, String event, boolean open) {
        Room room = room(roomId);
        room.open.remove(event);
        if (open) {
            room.open.add(event);
        }
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        return room;
    }

    private static JsonObject command(String roomId, int instruct) {
        JsonObject data = new JsonObject();
        data.addProperty("roomid", roomId);
        data.addProperty("instruct", instruct);
        return data;
    }

    private static String frame(String event, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", 200);
        frame.addProperty("event", event);
        frame.add("data", data);
        return frame.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static void log(String line) {
        System.out.println("[cmdserver] " + line);
    }

    /** A room: its users by connection, in joining order, what they sent, and the open interactions. */
    private static class Room {
        final LinkedHashMap<Client, JsonObject> users = new LinkedHashMap<>();
        final List<JsonObject[]> received = new ArrayList<>();
        final List<String> open = new ArrayList<>();
    }

    /** One client connection. */
    private class Client {
        final Socket socket;
        volatile String roomId;

        Client(Socket socket) {
            this.socket = socket;
        }

        /** Reads frames until the connection ends; then the user leaves its room. */
        void read() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > MAX_FRAME_LENGTH) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    onFrame(this, new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // the connection ended
            }
            close();
            leave(this);
            clients.remove(this);
        }

        synchronized void send(String body) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
