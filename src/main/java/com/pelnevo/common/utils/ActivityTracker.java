package com.pelnevo.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 ActivityLifecycleCallbacks 记录存活的 Activity，退出时可一次关闭全部。
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    /**
     * Activities in creation order; each one leaves the list when it is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public ActivityTracker(Application application) {
        this.application = application;
    }

    /**
     * Starts tracking. Only activities created after this call are seen.
     */
    public void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every tracked Activity that is not already finishing, newest first.
     */
    public void finishAll() {
        List<Activity> snapshot = new ArrayList<>(activities);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            Activity activity = snapshot.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
