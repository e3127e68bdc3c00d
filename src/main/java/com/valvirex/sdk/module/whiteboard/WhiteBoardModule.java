/*
 * Runs a shared whiteboard session: startWhiteBoard parses a signalling message on an RxJava io
 * thread, connects or disconnects the WebSocketManager, and reports start and stop as RxBus
 * events. Socket events, keepalive timers and queued outgoing texts all go through one
 * ThreadedHandler, whose WhiteBoardCallback dispatches by message code, so buffering and replies
 * happen on that one thread. Incoming texts are decoded by their type field: type 1 texts are
 * batched into lists, other types are posted one by one, and some of them trigger a request for
 * all lines. An open flag, set after a successful start, decides whether a connection sends the
 * open message or the close state.
 */
package com.valvirex.sdk.module.whiteboard;

import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_HANDLE_DATA;
import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_KEEPALIVE_TIMEOUT;
import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_RECONNECT;
import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_SEND_KEEPALIVE;
import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_WEBSOCKET_CONNECTED;
import static com.valvirex.sdk.module.whiteboard.WebSocketManager.MESSAGE_WEBSOCKET_DISCONNECTED;

import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ThreadedHandler;

import com.valvirex.bus.Message2;
import com.valvirex.bus.RxBus;
import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.PageListMessage;
import com.valvirex.sdk.model.ResourceShareStartData;
import com.valvirex.sdk.model.WhiteBoardOpMessage;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardModule {

    /**
     * Module-local handler codes; they share one switch with WebSocketManager's codes 1 to 6, so
     * any new code must avoid all of them.
     */
    private static final int MESSAGE_QUEUE_TEXT = 101;
    private static final int MESSAGE_FLUSH_QUEUE = 102;
    private static final int MESSAGE_OPEN_WHITEBOARD = 3048;

    /**
     * Event codes posted on rxBus: 15001 carries a single text, 15005 a list of buffered texts,
     * and 15002 and 15003 carry no data.
     */
    private static final int WHITEBOARD_ARRIVAL = 15001;
    private static final int WHITEBOARD_STARTED = 15002;
    private static final int WHITEBOARD_STOPPED = 15003;
    private static final int LOADED_WHITEBOARD_ARRIVAL = 15005;

    /**
     * Touched only on the handler thread through queueText and flushQueue, and replaced rather
     * than cleared after each flush.
     */
    private ArrayList<String> pendingTexts;
    private WebSocketManager webSocket;
    private ResourceShareStartData shareData;
    private RxBus rxBus;
    private ThreadedHandler handler;

    /**
     * Written by markOpenWhiteBoardPending and read-and-cleared by takeOpenWhiteBoardPending, both
     * synchronized because the handler thread and the io thread in connectWhiteBoard both use it.
     */
    private boolean openWhiteBoardPending = false;

    /**
     * Routed through the handler thread so that the send is ordered with the other socket work.
     */
    public void enqueueText(String text) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_QUEUE_TEXT;
        msg.obj = text;
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            L.i("ShareModule", "destroy has been called, handler is null");
        }
    }

    public class WhiteBoardCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SEND_KEEPALIVE:
                    sendPing();
                    break;
                case MESSAGE_KEEPALIVE_TIMEOUT:
                    onPingTimeout();
                    break;
                case MESSAGE_RECONNECT:
                    reconnect();
                    break;
                case MESSAGE_QUEUE_TEXT:
                    sendText(msg);
                    break;
                case MESSAGE_FLUSH_QUEUE:
                    flushQueue();
                    break;
                case MESSAGE_OPEN_WHITEBOARD:
                    markOpenWhiteBoardPending();
                    break;
                case MESSAGE_WEBSOCKET_DISCONNECTED:
                    onDisconnected(msg);
                    break;
                case MESSAGE_WEBSOCKET_CONNECTED:
                    onConnected();
                    break;
                case MESSAGE_HANDLE_DATA:
                    handleIncomingText(msg);
                    break;
                default:
                    break;
            }
            // Returning false reports the message as not consumed under the Handler.Callback
            // contract.
            return false;
        }


        private void handleIncomingText(Message msg) {
            L.i("WhiteBoard handle text arrival-->: " + msg.obj.toString());
            // msg.obj is the raw text posted by WebSocketManager.onTextReceived.
            String data = (String) msg.obj;
            try {
                BaseMessage whiteboardMessage = JsonUtil.toObject(data, BaseMessage.class);
                if (whiteboardMessage == null) {
                    return;
                }
                // Type 1 texts are buffered and later posted as a batch instead of one by one.
                if (1 == whiteboardMessage.getType()) {
                    queueText(data);
                } else {
                    int type = whiteboardMessage.getType();
                    // Types 0 and 7 may carry a page list; after the checks below they are still
                    // posted like any other type.
                    if (type == 0 || type == 7) {
                        if (type == 0) {
                            WhiteBoardOpMessage firstMessage = JsonUtil.toObject(data, WhiteBoardOpMessage.class);
                            // A type 0 message with a url asks the server for all lines.
                            if (firstMessage.getUrl() != null) {
                                requestAllLines();
                            }
                        }
                        PageListMessage pageListMessage = JsonUtil.toObject(data, PageListMessage.class);
                        if (pageListMessage.getP() != null && !pageListMessage.getP().isEmpty()) {
                            // Also asks for all lines when the current page index c points inside
                            // p; for example, with three pages c=2 requests them, while c=3 or
                            // c=-1 does not.
                            if (pageListMessage.getC() >= 0 && pageListMessage.getC() < pageListMessage.getP().size()) {
                                requestAllLines();
                            }
                        }
                    }
                    rxBus.post(Message2.obtain(WHITEBOARD_ARRIVAL, data));
                }
            } catch (Exception e) {
                // Any failure in parsing or posting drops the text with only a generic log line.
                L.i("handle whiteboard data on Exception");
            }
        }


        private void requestAllLines() {
            L.i("ShareModule", "getAllLines() called");
            // Type 3 is the request-all-lines message.
            BaseMessage getLinesMessage = new BaseMessage(3);
            L.i("whiteboard wang get All line: " + JsonUtil.toJson(getLinesMessage));
            webSocket.sendText(JsonUtil.toJson(getLinesMessage));
        }

        private void onConnected() {
            // startConnection must run first so that the keepalive starts and the retry count
            // resets; after it, the pending flag is consumed either way.
            webSocket.startConnection();
            if (takeOpenWhiteBoardPending()) {
                L.i("ShareModule", "open white board");
                openWhiteBoard3();
            } else {
                // Without a pending open request, the new connection announces the type 6 close
                // state instead.
                sendCloseState();
            }
        }

        private void flushQueue() {
            // The list itself is posted and a new one created, so subscribers keep a list that
            // this module no longer changes.
            rxBus.post(Message2.obtain(LOADED_WHITEBOARD_ARRIVAL, pendingTexts));
            pendingTexts = new ArrayList<String>();
        }

        private void openWhiteBoard3() {
            L.i("ShareModule", "openWhiteBoard() called");
            // A fixed open request for page "wb/0" at 1280x720; media and prop are written only
            // when the url is not null.
            WhiteBoardOpMessage whiteBoardOpMessage = new WhiteBoardOpMessage("wb/0", 1, "1280x720");
            JSONObject json = new JSONObject();
            try {
                json.put("type", whiteBoardOpMessage.getType());
                json.put("url", whiteBoardOpMessage.getUrl() == null ? JSONObject.NULL : whiteBoardOpMessage.getUrl());
                if (whiteBoardOpMessage.getUrl() != null) {
                    json.put("media", whiteBoardOpMessage.getMedia());
                    json.put("prop", whiteBoardOpMessage.getProp());
                }
                webSocket.sendText(json.toString());
            } catch (JSONException e) {
                webSocket.sendText(null);
            }
        }

        private void sendCloseState() {
            // Type 6 is the close-state message.
            BaseMessage baseMessage = new BaseMessage(6);
            webSocket.sendText(JsonUtil.toJson(baseMessage));
        }

        private void onDisconnected(Message msg) {
            webSocket.onDisconnected();
        }

        private void reconnect() {
            webSocket.reconnectIfNeeded();
        }

        private void sendText(Message msg) {
            webSocket.sendText((String) msg.obj);
        }

        private void queueText(String msg) {
            // Buffer texts and post them together once 200ms pass without a new one,
            // or at once when more than 512 are pending.
            handler.removeMessages(MESSAGE_FLUSH_QUEUE);
            pendingTexts.add(msg);
            // The 513th buffered text triggers the flush at once; up to 512 texts wait for the 200
            // ms timer.
            if (pendingTexts.size() > 512) {
                flushQueue();
            } else {
                handler.sendEmptyMessageDelayed(MESSAGE_FLUSH_QUEUE, 200);
            }
        }

        private void sendPing() {
            webSocket.sendKeepAlivePing();
        }

        private void onPingTimeout() {
            webSocket.checkPongTimeout();
        }

    }

    public WhiteBoardModule(RxBus rxBus) {
        this.rxBus = rxBus;
        // A single handler thread serves every message, and WebSocketManager posts to the same
        // handler, so its events are ordered with the module's own messages.
        handler = ThreadedHandler.create("white board handler thread", 10,
                new WhiteBoardCallback());
        webSocket = new WebSocketManager(handler);
        this.pendingTexts = new ArrayList<String>();
    }


    private ObservableSource handleShareMessage(final String uid, Map map)
            throws Exception {
        // Map values are the string fields of the signalling message.
        String callIndex = (String) map.get("callIndex");
        String whiteboardData = (String) map.get("whiteboardData");
        String whiteboardReason = (String) map.get("whiteboardReason");
        L.i("WhiteBoard-- " + "[callIndex]: " + callIndex + "[whiteboardData]: " + whiteboardData + "[reason]: "
                + whiteboardReason);
        // whiteboardData is itself JSON and is decoded into the shareData field.
        shareData = JsonUtil.toObject(whiteboardData, ResourceShareStartData.class);
        // Any reason other than "STATE:200", compared ignoring case, stops the session: it
        // disconnects, posts WHITEBOARD_STOPPED, and emits an error that the subscriber's error
        // consumer only logs.
        if (!"STATE:200".equalsIgnoreCase(whiteboardReason)) {
            webSocket.disconnect();
            rxBus.post(Message2.obtain(WHITEBOARD_STOPPED));
            return Observable.error(new Exception());
        } else {
            // With a 200 reason, "start" connects, "stop" disconnects and other actions do nothing
            // here; handleStart later posts WHITEBOARD_STOPPED for anything but "start".
            if ("start".equals(shareData.getAction())) {
                connectWhiteBoard(uid, shareData);
            } else if ("stop".equals(shareData.getAction())) {
                webSocket.disconnect();
            }
        }
        return Observable.just(shareData);
    }

    /**
     * Sets the open flag through the handler thread rather than directly.
     */
    private void requestWhiteBoardOpen() {
        Message msg = Message.obtain();
        msg.what = MESSAGE_OPEN_WHITEBOARD;
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            L.i("ShareModule", "destroy has been called, handler is null");
        }
    }


    private void connectWhiteBoard(final String uid, ResourceShareStartData shareData) {
        // Without a url there is no connection and no stop state is sent.
        if (shareData.getUrl() == null || shareData.getUrl().isEmpty()) {
            return;
        }
        final StringBuilder messageUrl = new StringBuilder();
        messageUrl.append(shareData.getUrl());
        // The uid is appended with "&", so the url is expected to carry a query string already.
        messageUrl.append("&uid=");
        messageUrl.append(uid);
        URI uri;
        try {
            uri = new URI(messageUrl.toString());
        } catch (URISyntaxException e) {
            L.w("fail to construct uri for " + messageUrl.toString());
            return;
        }
        // connect returns false when the URI is unchanged while connected or connecting, and then
        // no new connected event will come, so the pending open is handled here on the io thread.
        if (!webSocket.connect(uri)) {
            if (takeOpenWhiteBoardPending()) {
                openWhiteBoard2();
            } else {
                sendStopState();
            }
        }
    }

    /**
     * Reads and clears in one synchronized step, so the open request is acted on once, by
     * whichever of onConnected or connectWhiteBoard takes it first.
     */
    private synchronized boolean takeOpenWhiteBoardPending() {
        boolean pending = openWhiteBoardPending;
        openWhiteBoardPending = false;
        return pending;
    }

    private synchronized void markOpenWhiteBoardPending() {
        openWhiteBoardPending = true;
    }

    /**
     * The filter ends the chain for empty maps, so neither consumer is called.
     */
    private static boolean isNotEmpty(Map map) throws Exception {
        return null != map && !map.isEmpty();
    }

    /**
     * @param message information received from message property
     */
    public void startWhiteBoard(final String uid, final String message) {
        // Parsing, handleShareMessage and its connect call run on the io scheduler, and both
        // consumers run on the Android main thread.
        Observable.just(message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(s -> this.parseMap(s))
                .filter(map -> isNotEmpty(map)).flatMap(map -> this.handleShareMessage(uid, map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleStart((ResourceShareStartData) o);
            }

            public void handleStart(ResourceShareStartData o) {
                // For "stop" and any other action that is not "start", the side effects in
                // handleShareMessage are followed here by a STOPPED event and another disconnect.
                if (null == o
                        || TextUtils.isEmpty(o.getAction())
                        || !"start".equals(o.getAction())) {
                    rxBus.post(Message2.obtain(WHITEBOARD_STOPPED));
                    webSocket.disconnect();
                    return;
                }
                // requestWhiteBoardOpen runs after handleShareMessage has already called connect,
                // so the flag it sets is taken by a later onConnected or connectWhiteBoard.
                rxBus.post(Message2.obtain(WHITEBOARD_STARTED));
                requestWhiteBoardOpen();
            }

        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable o) {
                // Errors from parsing and from the non-200 path are only logged here.
                L.i("WhiteBoard get Error: " + o.getMessage());
            }

        });
    }

    private Map parseMap(String s) throws Exception {
        // The Gson TypeToken gives a Map<String, String> target type.
        return JsonUtil.toObject(s, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Builds the same open message as the callback's openWhiteBoard3, but on the calling thread.
     */
    private void openWhiteBoard2() {
        L.i("ShareModule", "openWhiteBoard() called");
        WhiteBoardOpMessage whiteBoardOpMessage = new WhiteBoardOpMessage("wb/0", 1, "1280x720");
        JSONObject json = new JSONObject();
        try {
            json.put("type", whiteBoardOpMessage.getType());
            json.put("url", whiteBoardOpMessage.getUrl() == null ? JSONObject.NULL : whiteBoardOpMessage.getUrl());
            if (whiteBoardOpMessage.getUrl() != null) {
                json.put("media", whiteBoardOpMessage.getMedia());
                json.put("prop", whiteBoardOpMessage.getProp());
            }
            webSocket.sendText(json.toString());
        } catch (JSONException e) {
            webSocket.sendText(null);
        }
    }

    private void sendStopState() {
        // Type 6, the same message that the callback's sendCloseState sends.
        BaseMessage baseMessage = new BaseMessage(6);
        webSocket.sendText(JsonUtil.toJson(baseMessage));
    }

}
