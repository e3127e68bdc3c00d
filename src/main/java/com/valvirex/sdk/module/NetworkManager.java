/*
 * Watches connectivity broadcasts and posts the active network's state to the bus as sticky
 * message 1000, which CallModule's handler passes to its processor. A refresh can be triggered by
 * construction, by a CONNECTIVITY_ACTION broadcast, or by sticky bus message 4163. Each refresh
 * reads the active NetworkInfo, converts it, and moves it to a single-thread scheduler. There a
 * filter drops any state equal to the last one sent.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.a;

import com.valvirex.bus.Message2;
import com.valvirex.bus.RxBus;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Monitoring network state.
 * Posts the network state to the message bus when it changes.
 */
public class NetworkManager extends BroadcastReceiver {

    private final String TAG = "NetworkManager";
    private Context context;
    private boolean registered;
    private final RxBus messageBus;
    /**
     * Last state let through; read and written only by isNetworkChanged, on the single scheduler
     * thread.
     */
    private a lastNetworkState;

    @Inject
    public NetworkManager(Context context, RxBus messageBus) {
        this.messageBus = messageBus;
        // The receiver is registered with the constructor argument before the field is assigned.
        // refreshNetworkState must run after the assignment, because it returns early while
        // context is null.
        registerConnectivityReceiver(context);
        this.context = context;
        refreshNetworkState();
        // Because the subscription is sticky, a 4163 posted earlier is delivered at once and
        // forces a second refresh.
        messageBus.subscribeSticky(4163)
                .subscribe(new Consumer() {
                    public void onMessage(Message2 msg) throws Exception {
                        L.i(TAG, "handleNetworkState: " + msg.toString());
                        refreshNetworkState();
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        onMessage((Message2) o);
                    }
                });
    }

    private void dispatchNetworkInfo(NetworkInfo info) {

        Observable.just(android.util.b.a(info))
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .filter( state -> isNetworkChanged(state))
                .subscribe(this::handleNetworkState, NetworkManager::logError);
    }

    private static void logError(Throwable error) throws Exception {
        L.i("NetworkManager", "error: " + error.getMessage());
    }

    private void handleNetworkState(a state) throws Exception {
        NetworkManager.this.sendNetworkState(state);
    }

    /**
     * The first state always passes, since lastNetworkState starts as null. For example, states A,
     * A, B give A passed, A dropped, then B passed and stored.
     */
    private boolean isNetworkChanged(a state) throws Exception {
        boolean equal = lastNetworkState != null && lastNetworkState.equals(state);
        if (!equal) {
            lastNetworkState = state;
        }

        return !equal;
    }

    public void refreshNetworkState() {
        if (context == null) {
            L.e(TAG, "Context is null.");
            return;
        }

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no active network; that null is
            // passed on to the conversion unchanged.
            NetworkInfo info = cm.getActiveNetworkInfo();
            dispatchNetworkInfo(info);

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "handleNetworkState exception, " + e.getMessage());
        }
    }

    public void registerConnectivityReceiver(Context context) {
        registered = true;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void sendNetworkState(a state) {
        L.i(TAG, "sendNetworkState called, state=" + state);

        messageBus.postSticky(Message2.obtain(1000, state));

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive called, context=" + context + ", intent=" + intent);
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }
        refreshNetworkState();

    }
}
