package cn.com.valsavel.base;

import android.content.Intent;

/**
 * Screen that hands the results of the activities it starts to a listener, so a view inside it
 * can start an activity and receive the answer.
 */
public abstract class ActivityResultHost extends BaseActivity {
    private OnActivityResultListener resultListener;

    /**
     * Sets the listener that receives every later result.
     */
    public void setActivityResultListener(OnActivityResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Passes the result on to the listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the results of activities started from the host.
     */
    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
