/*
 * Supplies cache directory paths under one root. The root is the external cache directory of the
 * application context, or the internal cache directory when the external call returns null. The
 * root and its audio, pdf and download subpaths are fixed once at class initialization, and each
 * ends in a slash. The getters create a directory if it is missing and then return its path.
 */
package cn.com.valsavel.core;

import com.pelnevo.common.app.BaseApplication;

import java.io.File;

public class PathManager {

    public static PathManager instance = null;

    private PathManager(){}

    public static PathManager getInstance(){
        if(instance == null){
            instance = new PathManager();
        }
        return instance;
    }

    public static final String cacheRoot = resolveCacheRoot();

    private static String resolveCacheRoot(){
        File dir = BaseApplication.getAppContext().getExternalCacheDir();
        if(dir == null){
            dir = BaseApplication.getAppContext().getCacheDir();
        }
        return dir+"/";
    }

    public static final String audioDir = cacheRoot+"audio/";
    public static final String pdfDir = cacheRoot+"pdf/";
    public static final String downloadDir = cacheRoot+"download/";
    public String getAudioDir(){
        File file = new File(audioDir);
        if(!file.exists()){
            file.mkdirs();
        }
        return audioDir;
    }

    public String getRootDir(){
        File file = new File(cacheRoot);
        if(!file.exists()){
            file.mkdirs();
        }
        return cacheRoot;
    }

    public String getCacheRootDir(){
        File file = new File(cacheRoot);
        if(!file.exists()){
            file.mkdirs();
        }
        return cacheRoot;
    }
}
