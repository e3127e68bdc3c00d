/*
 * Keeps a map from keys to local file paths, stored in AppSettings, so cached files can be looked
 * up, registered and deleted by key. Each method reads the whole map from AppSettings, changes
 * that copy and writes it back; a null map stands for an empty cache. Lookups and deletions check
 * the disk through FileUtils, so an entry whose file is gone yields no path.
 */
package cn.com.valsavel.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.com.valsavel.core2.AppSettings;

public class FileCacheUtils {

    /**
     * Returns null when the key is absent or its recorded path no longer names an existing regular
     * file. A stale entry is left in the map.
     */
    public static String getCachedFilePath(String key) {
        String filePath = null;
        HashMap<String, Object> cachedMap = AppSettings.getInstance().getFileCachedMap();
        if (cachedMap != null && cachedMap.containsKey(key)) {
            String value = cachedMap.get(key).toString();
            if (FileUtils.isExistingFile(value)) {
                filePath = value;
            }
        }
        return filePath;
    }

    /**
     * Deletes every recorded file that still exists, then stores null so that later reads see no
     * cache. The iterator removal only empties the local copy.
     */
    public static void clearCachedFiles() {
        HashMap<String, Object> cachedMap = AppSettings.getInstance().getFileCachedMap();
        if (cachedMap == null) return;

        Iterator<Map.Entry<String, Object>> it = cachedMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String value = (String) entry.getValue();
            if (FileUtils.isExistingFile(value)) {
                FileUtils.deleteFile(value);
            }
            it.remove();
        }
        AppSettings.getInstance().setFileCachedMap(null);
    }

    /**
     * Replaces any path already recorded for the same key, and re-serializes the whole map on
     * every call.
     */
    public static void putCachedFile(String key, String value) {
        HashMap<String, Object> cachedMap = AppSettings.getInstance().getFileCachedMap();
        if (cachedMap == null) {
            cachedMap = new HashMap<>();
        }
        cachedMap.put(key, value);
        AppSettings.getInstance().setFileCachedMap(cachedMap);
    }

    /**
     * Deletes the file for the matching key if it exists and drops that entry. An unknown id
     * leaves the entries unchanged, but the map is still written back.
     */
    public static void removeCachedFile(String id) {
        HashMap<String, Object> cachedMap = AppSettings.getInstance().getFileCachedMap();
        if (cachedMap == null) return;

        Iterator<Map.Entry<String, Object>> it = cachedMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String value = (String) entry.getValue();
            if (entry.getKey().equals(id)) {
                if (FileUtils.isExistingFile(value)) {
                    FileUtils.deleteFile(value);
                }
                it.remove();
            }
        }
        AppSettings.getInstance().setFileCachedMap(cachedMap);
    }
}
