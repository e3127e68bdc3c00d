/*
 * Keeps one manager per Activity in a static registry, so views within the same screen share
 * playback state. Each manager holds weak references to its playback listeners plus one selected
 * "current" listener. Lifecycle calls from the Activity (onResume, onPause, back handling) reach
 * only the current listener. The expected order is obtainForActivity, then addListener or
 * setCurrentListener, then lifecycle calls, and finally onDestroy. onDestroy deselects and
 * destroys every live listener and removes the manager from the registry; a manager that never
 * gets onDestroy stays registered and keeps its Activity reachable.
 */
package cn.com.valsavel.module.video;

import android.app.Activity;
import android.content.Context;

import cn.com.valsavel.module.player.CourseResPlayerWrapper;

import com.pelnevo.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoLifecycleManager {

    /**
     * Static registry shared across the process; entries are matched by Activity identity and
     * removed only through removeManager.
     */
    private static List<VideoLifecycleManager> managers = new ArrayList<>();

    private Activity activity;
    /**
     * Weak references, so a listener that is collected simply reads as null; such entries are
     * skipped but are not pruned from the list.
     */
    private List<WeakReference<PlaybackListener>> listeners = new ArrayList<>();
    private WeakReference<PlaybackListener> currentListener;

    private VideoLifecycleManager(Activity activity) {
        this.activity = activity;
        LogUtils.errorObject(this, "new VideoLifecycleManager==" + activity);
    }

    /**
     * Linear search by reference equality, so the same Activity always gets the same manager until
     * it is removed. A new manager is created and registered only on a miss.
     */
    public static VideoLifecycleManager obtainForActivity(Activity activity) {

        for (VideoLifecycleManager manager : managers) {
            if (manager.getActivity() == activity) {
                return manager;
            }
        }

        VideoLifecycleManager videoLifecycleManager = new VideoLifecycleManager(activity);
        managers.add(videoLifecycleManager);
        return videoLifecycleManager;
    }

    /**
     * A non-Activity context gets a fresh manager with a null Activity that is never registered,
     * so each such call returns a separate instance.
     */
    public static VideoLifecycleManager obtainForContext(Context context) {

        if (context instanceof Activity) {
            return obtainForActivity((Activity) context);
        }

        /*
          context不是Activity类型时，生成一个不加入列表的空VideoLifecycleManager实例
         */
        return new VideoLifecycleManager(null);
    }

    public static void removeManager(VideoLifecycleManager videoLifecycleManager) {

        // Compares by identity and removes only the first match; a manager that is not registered
        // leaves the list unchanged.
        for (int position = 0; position < managers.size(); position++) {
            if (managers.get(position) == videoLifecycleManager) {
                managers.remove(position);
                break;
            }
        }

        LogUtils.error("VideoLifecycleManager", "removeManagerFromList===rest size:" + managers.size());
    }

    public interface PlaybackListener {
        void onResume();

        void setSelected(boolean selected);

        void onPause();

        void onDestroy();

        boolean isBackUnhandled();

        CourseResPlayerWrapper getPlayerWrapper();
    }

    /**
     * Removes the first entry whose referent is the given listener, skipping entries that were
     * already collected. Only one entry is removed even if addListener stored the listener twice.
     */
    private void removeFromList(PlaybackListener listener) {
        //当二者地址相等时说明是同一个对象，可以删除之
        for (int position = 0; position < listeners.size(); position++) {

            WeakReference<PlaybackListener> weakReference = listeners.get(position);
            if (weakReference.get() == null) {
                continue;
            }

            if (weakReference.get() == listener) {
                listeners.remove(position);
                break;
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Identity comparison, ignoring collected entries, so a listener counts as present only while
     * it is still strongly reachable elsewhere.
     */
    public boolean containsListener(PlaybackListener listener) {

        for (WeakReference<PlaybackListener> weakReference : listeners) {

            if (weakReference.get() == null) {
                continue;
            }

            if (weakReference.get() == listener) {
                return true;
            }
        }

        return false;
    }

    public PlaybackListener getCurrentListener() {

        // Returns null both when nothing is selected and when the selected listener has been
        // collected.
        if (currentListener == null || currentListener.get() == null) {
            return null;
        }

        return currentListener.get();
    }

    /**
     * Performs no duplicate check; callers that may repeat should use ensureListener.
     */
    public void addListener(PlaybackListener listener) {

        LogUtils.errorObject(this, "listAdd====" + listener);

        WeakReference<PlaybackListener> weakReference = new WeakReference<>(listener);

        listeners.add(weakReference);
    }

    public void onResume() {

        // Nothing to resume when no listener is selected or it was collected; the call is just
        // logged.
        if (currentListener == null || currentListener.get() == null) {
            LogUtils.errorObject(this, "onResume===" + null);
            return;
        }

        LogUtils.errorObject(this, "onResume===" + currentListener.get());

        currentListener.get().onResume();
    }

    public void ensureListener(PlaybackListener listener) {

        if (!containsListener(listener)) {
            addListener(listener);
        }
    }

    public void onPause() {

        // Mirrors onResume: only the selected listener is paused, and other registered listeners
        // are not touched.
        if (currentListener == null || currentListener.get() == null) {
            LogUtils.errorObject(this, "onPause===" + null);
            return;
        }

        LogUtils.errorObject(this, "onPause===" + currentListener.get());

        currentListener.get().onPause();
    }

    /**
     * Drops the listener from the list first. If it was also the current one, it is told it is
     * deselected and the selection is cleared, so later onResume and onPause calls become no-ops.
     */
    public void removeListener(PlaybackListener listener) {

        LogUtils.errorObject(this, "removeListener====" + listener);

        removeFromList(listener);

        if (currentListener == null || currentListener.get() == null) {
            return;
        }

        //恰好释放currentListener所指的对象时
        if (currentListener.get() == listener) {
            currentListener.get().setSelected(false);
            currentListener = null;
            return;
        }
    }

    /**
     * resetAllPlay runs first so every live listener receives setSelected(false) before its
     * onDestroy. The list and selection are then cleared, and the manager is taken out of the
     * static registry so the next obtainForActivity for that Activity creates a new one.
     */
    public void onDestroy() {

        LogUtils.errorObject(this, "onDestory===" + getActivity());

        resetAllPlay();

        for (WeakReference<PlaybackListener> weakReference : listeners) {

            if (weakReference.get() == null) {
                continue;
            }
            weakReference.get().onDestroy();
        }

        listeners.clear();
        currentListener = null;

        removeManager(this);
    }

    /**
     * Every other live listener is deselected first. A null argument then just clears the
     * selection, as resetAllPlay does. A non-null listener is added if missing, selected, and
     * stored weakly. For example, with A current and B registered, setCurrentListener(B) calls
     * A.setSelected(false), then B.setSelected(true), and makes B current.
     */
    public void setCurrentListener(PlaybackListener listener) {

        LogUtils.errorObject(this, "setCurrentListener====" + listener);

        for (WeakReference<PlaybackListener> reference : listeners) {

            if (reference.get() != null && reference.get() != listener) {
                reference.get().setSelected(false);
            }
        }

        if (listener == null) {
            currentListener = null;
        } else {
            ensureListener(listener);

            listener.setSelected(true);

            currentListener = new WeakReference<>(listener);
        }
    }

    /**
     * With no selected listener the back press is reported as unhandled (true), leaving the
     * Activity to handle it.
     */
    public boolean isBackUnhandled() {

        if (currentListener == null || currentListener.get() == null) {
            return true;
        }

        return currentListener.get().isBackUnhandled();
    }

    public void resetAllPlay() {

        LogUtils.errorObject(this, "resetAllPlay");
        setCurrentListener(null);
    }
}
