package cn.com.valsavel.storage;

import cn.com.valsavel.core.PathManager;

/**
 * Where downloaded files are cached.
 */
public class FileManager {
    private static FileManager _instance;

    public static FileManager getInstance() {
        if (_instance == null) {
            _instance = new FileManager();
        }
        return _instance;
    }

    /**
     * The app's cache root, created on demand; it ends with "/" so file names can be appended.
     */
    public String getCacheDir() {
        return PathManager.getInstance().getCacheRootDir();
    }

    private FileManager() {
    }
}
