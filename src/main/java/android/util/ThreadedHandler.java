/*
 * Wraps a started HandlerThread in a Handler bound to its looper, so posted work runs on that
 * dedicated thread; stop() ends the thread's looper.
 */
package android.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * An android thread with handler.
 */
public final class ThreadedHandler extends Handler {
    private final HandlerThread thread;

    private ThreadedHandler(HandlerThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    /**
     * Creating a thread-based handler with the given handler callback.
     */
    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    /**
     * The thread is started before the handler is built, because getLooper needs a running thread
     * before it can return its looper.
     */
    public static ThreadedHandler create(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public static ThreadedHandler create(String name, int priority, Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    public void stop() {
        // Above API 18 the looper is first asked to quit safely, which lets messages already due
        // run; quit() is then called on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopAboveApi18();
        }

        thread.quit();
    }

    /**
     * description ：API 18 以上停止looper线程的方法
     *
     */
    protected void stopAboveApi18(){
        thread.quitSafely();
    }
}
