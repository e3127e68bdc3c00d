/*
 * Schedules delayed retries of push alias and tag operations. Each scheduled retry calls the
 * matching RetryListener method after 3 seconds. Separate counters limit alias and tag retries,
 * and reset zeros both counters and removes handler messages with code 0.
 */
package cn.com.valsavel.third.jpush;

import android.os.Handler;

public class PushRetryHelper {

    /**
     * 3 * 1000 = 3000 ms between a failure and its retry.
     */
    private static final long RETRY_DELAY = 3 * 1000;
    private static final int MAX_RETRY = 3;

    public int aliasRetryCount = 0;
    public int tagRetryCount = 0;

    private RetryListener listener;
    /**
     * A Handler built without arguments binds to the creating thread's Looper, so the helper must
     * be created on a thread that has one, and retries run on that thread.
     */
    private Handler handler = new Handler();


    public void reset() {
        // Drops pending messages with code 0 from this handler's queue before the counters are
        // zeroed.
        handler.removeMessages(0);
        aliasRetryCount = 0;
        tagRetryCount = 0;
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public boolean scheduleTagRetry() {
        // The check comes before the increment, so counts 0, 1, 2 and 3 all schedule. That allows
        // four retries, and the fifth call returns false.
        if (tagRetryCount > MAX_RETRY) {
            return false;
        }

        tagRetryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the retry fires, so one set after scheduling is still
                // called.
                if (listener != null) {
                    listener.onTagRetry();
                }
            }
        }, RETRY_DELAY);
        return true;
    }

    public boolean scheduleAliasRetry() {
        // Same limit as for tags: four alias retries, then false.
        if (aliasRetryCount > MAX_RETRY) {
            return false;
        }

        aliasRetryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAliasRetry();
                }
            }
        }, RETRY_DELAY);
        return true;
    }


    public interface RetryListener {

        void onTagRetry();

        void onAliasRetry();
    }
}
