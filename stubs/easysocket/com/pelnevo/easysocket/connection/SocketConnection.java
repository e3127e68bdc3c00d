/*
 * Runs one TCP link: connect, send, reconnect and destroy each queue their work on a single-thread
 * executor, so mSocket, mOutput and mReconnectTask change on that thread only, while a daemon
 * reader thread per socket reads length-prefixed frames, passes each to the HeartbeatManager first
 * and hands read errors back to the executor. lose ignores any socket that is no longer mSocket,
 * so a late error from an old reader cannot drop a newer link; a lost link or failed open
 * schedules open again after RECONNECT_INTERVAL until destroy sets mDestroyed and shuts the
 * executor down.
 */
package com.pelnevo.easysocket.connection;

import android.os.Handler;
import android.os.Looper;

import com.pelnevo.easysocket.callback.action.SocketActionListener;
import com.pelnevo.easysocket.config.SocketConfig;
import com.pelnevo.easysocket.connection.heartbeat.HeartbeatManager;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.SocketAddress;
import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.pelnevo.easysocket.entity.exception.NoNullException;
import com.pelnevo.easysocket.util.SocketLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the EasySocket library's connection (the library is not served): one TCP
 * connection over java.net.Socket. Connecting, writing, heartbeats and reconnects run in turn on
 * one background thread, and a second thread reads frames; the listeners hear of it all on the
 * main thread. A frame is a 4-byte big-endian body length followed by the body.
 */
public class SocketConnection {

    private interface ListenerCall {
        void call(SocketActionListener listener);
    }

    private final SocketAddress mAddress;
    private final List<SocketActionListener> mListeners = new CopyOnWriteArrayList<>();
    private final HeartbeatManager mHeartbeatManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledThreadPoolExecutor mExecutor;

    // Touched on the connection's thread only.
    private Socket mSocket;
    private OutputStream mOutput;
    private Future<?> mReconnectTask;

    private volatile boolean mConnected;
    private volatile boolean mDestroyed;

    public SocketConnection(SocketConfig config) {
        mAddress = config.getSocketAddress();
        mExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "EasySocket-" + mAddress);
                thread.setDaemon(true);
                return thread;
            }
        });
        mExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        mHeartbeatManager = new HeartbeatManager(this);
    }

    public HeartbeatManager getHeartbeatManager() {
        return mHeartbeatManager;
    }

    public void addListener(SocketActionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Opens the connection, unless it is open already or destroyed.
     */
    public void connect() {
        execute(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    /**
     * Queues one message for writing; fails at once when it is null or the connection is not open.
     */
    public void send(ISender sender) throws NoNullException {
        if (sender == null) {
            throw new NoNullException("message is null");
        }
        if (!mConnected) {
            throw new NoNullException("no open connection to " + mAddress);
        }
        final byte[] frame = frame(sender);
        execute(new Runnable() {
            @Override
            public void run() {
                writeFrame(frame);
            }
        });
    }

    /**
     * Writes one message now (on the connection's thread); a message while closed is dropped.
     */
    public void write(ISender sender) {
        writeFrame(frame(sender));
    }

    /**
     * Drops the open connection and connects again.
     */
    public void reconnect() {
        execute(new Runnable() {
            @Override
            public void run() {
                lose(mSocket, "reconnect asked");
            }
        });
    }

    /**
     * Closes for good: no more reconnects, and the listeners hear of the close with
     * isNeedReconnect false.
     */
    public void destroy() {
        mDestroyed = true;
        execute(new Runnable() {
            @Override
            public void run() {
                cancelReconnect();
                if (mSocket != null) {
                    close();
                    post(new ListenerCall() {
                        @Override
                        public void call(SocketActionListener listener) {
                            listener.onSocketDisconnect(mAddress, false);
                        }
                    });
                }
            }
        });
        mExecutor.shutdown();
    }

    /**
     * Runs a task on the connection's thread; once destroyed, tasks are dropped.
     */
    public void execute(Runnable task) {
        try {
            mExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            SocketLog.debug("connection to " + mAddress + " is destroyed");
        }
    }

    /**
     * Runs a task every period ms on the connection's thread, the first time after one period.
     */
    public Future<?> scheduleAtFixedRate(Runnable task, long period) {
        try {
            return mExecutor.scheduleAtFixedRate(task, period, period, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    private static byte[] frame(ISender sender) {
        byte[] body = sender.pack();
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    private void open() {
        if (mDestroyed || mSocket != null) {
            return;
        }
        cancelReconnect();
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mAddress.getIp(), mAddress.getPort()), SocketConfig.CONNECT_TIMEOUT);
            socket.setTcpNoDelay(true);
            mOutput = new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            closeQuietly(socket);
            SocketLog.info("connect to " + mAddress + " failed: " + e);
            final boolean reconnect = !mDestroyed;
            post(new ListenerCall() {
                @Override
                public void call(SocketActionListener listener) {
                    listener.onSocketConnFail(mAddress, reconnect);
                }
            });
            scheduleReconnect();
            return;
        }
        if (mDestroyed) {
            closeQuietly(socket);
            return;
        }
        mSocket = socket;
        mConnected = true;
        SocketLog.info("connected to " + mAddress);
        post(new ListenerCall() {
            @Override
            public void call(SocketActionListener listener) {
                listener.onSocketConnSuccess(mAddress);
            }
        });
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(socket);
            }
        }, "EasySocket-read-" + mAddress);
        reader.setDaemon(true);
        reader.start();
        mHeartbeatManager.onConnected();
    }

    /**
     * Reads frames until the socket fails or closes (on the reader thread).
     */
    private void read(final Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int length = in.readInt();
                if (length < 0 || length > SocketConfig.MAX_FRAME_LENGTH) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] body = new byte[length];
                in.readFully(body);
                final OriginReadData data = new OriginReadData(body);
                if (mHeartbeatManager.onReceive(data)) {
                    continue;
                }
                post(new ListenerCall() {
                    @Override
                    public void call(SocketActionListener listener) {
                        listener.onSocketResponse(mAddress, data);
                    }
                });
            }
        } catch (final IOException e) {
            execute(new Runnable() {
                @Override
                public void run() {
                    lose(socket, e.toString());
                }
            });
        }
    }

    private void writeFrame(byte[] frame) {
        if (mSocket == null) {
            SocketLog.debug("not connected, message dropped");
            return;
        }
        try {
            mOutput.write(frame);
            mOutput.flush();
        } catch (IOException e) {
            lose(mSocket, e.toString());
        }
    }

    /**
     * The open socket failed: close it, tell the listeners and connect again later.
     */
    private void lose(Socket socket, String reason) {
        if (socket == null || socket != mSocket) {
            return;
        }
        close();
        SocketLog.info("connection to " + mAddress + " lost: " + reason);
        final boolean reconnect = !mDestroyed;
        post(new ListenerCall() {
            @Override
            public void call(SocketActionListener listener) {
                listener.onSocketDisconnect(mAddress, reconnect);
            }
        });
        scheduleReconnect();
    }

    private void close() {
        mConnected = false;
        mHeartbeatManager.onDisconnected();
        closeQuietly(mSocket);
        mSocket = null;
        mOutput = null;
    }

    private void scheduleReconnect() {
        if (mDestroyed) {
            return;
        }
        cancelReconnect();
        try {
            mReconnectTask = mExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    open();
                }
            }, SocketConfig.RECONNECT_INTERVAL, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            mReconnectTask = null;
        }
    }

    private void cancelReconnect() {
        if (mReconnectTask != null) {
            mReconnectTask.cancel(false);
            mReconnectTask = null;
        }
    }

    /**
     * Hands one call to each listener on the main thread.
     */
    private void post(final ListenerCall call) {
        final List<SocketActionListener> listeners = new ArrayList<>(mListeners);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionListener listener : listeners) {
                    call.call(listener);
                }
            }
        });
    }

    private static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
