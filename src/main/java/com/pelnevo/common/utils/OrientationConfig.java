package com.pelnevo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screen-orientation setting of one Activity: whether it is landscape, the requests to
 * turn it, and one listener that hears configuration changes. Players and controls read it
 * through obtain(context).
 */
public class OrientationConfig {

    /**
     * One instance per Activity, matched by identity. An entry stays until destroy removes it.
     */
    private static final List<OrientationConfig> configs = new ArrayList<>();

    private final Activity activity;
    private boolean landscape;
    private OrientationListener listener;

    /**
     * Told of each configuration change that the Activity passes on.
     */
    public interface OrientationListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    private OrientationConfig(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Returns the Activity's instance, creating it on first use. A context without an Activity
     * gets a new instance that is not kept, so its setting is lost after the call.
     */
    public static OrientationConfig obtain(Context context) {
        Activity activity = AppUtils.findActivity(context);
        if (activity == null) {
            return new OrientationConfig(null);
        }
        for (OrientationConfig config : configs) {
            if (config.activity == activity) {
                return config;
            }
        }
        OrientationConfig config = new OrientationConfig(activity);
        configs.add(config);
        return config;
    }

    /**
     * The kept setting: the last request or configuration change, whichever came later.
     */
    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Records landscape at once and asks the Activity to turn to landscape (either way up).
     */
    public void setLandscape() {
        landscape = true;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Records portrait at once and asks the Activity to turn to portrait.
     */
    public void setPortrait() {
        landscape = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The Activity passes its configuration changes here. The setting follows the new
     * orientation before the listener, if any, is told.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The listener set last, or null.
     */
    public OrientationListener getListener() {
        return listener;
    }

    /**
     * Replaces the listener; null removes it.
     */
    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener and forgets this Activity's instance.
     */
    public void destroy() {
        listener = null;
        configs.remove(this);
    }
}
