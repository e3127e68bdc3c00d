package cn.com.valsavel.data;

import cn.com.valsavel.core2.AppSettings;

import com.pelnevo.common.utils.AppUtils;

import java.util.HashMap;

/**
 * The cached-file map kept in AppSettings, and the version number of the installed app.
 */
public class CacheStore {
    private static CacheStore _instance;

    public static CacheStore getInstance() {
        if (_instance == null) {
            _instance = new CacheStore();
        }
        return _instance;
    }

    /**
     * Returns the whole map of cached files, or null when none has been saved.
     */
    public HashMap<String, Object> getAll() {
        return AppSettings.getInstance().getFileCachedMap();
    }

    /**
     * Replaces the stored map with this one.
     */
    public void save(HashMap<String, Object> map) {
        AppSettings.getInstance().setFileCachedMap(map);
    }

    /**
     * The version number of the app on this device.
     */
    public int getLocalVersionNum() {
        return AppUtils.getVersionCode();
    }

    private CacheStore() {
    }
}
