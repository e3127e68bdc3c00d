/*
 * Holds a video resource as plain fields with getters and setters: a name, the original path, a
 * separate compressed path, a URI string and an untyped media object. The name and path answer the
 * getters it overrides from BaseResBean, and toString prints every field except the media object.
 */
package cn.com.valsavel.ui.photoPicker.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;

public class VideoBean extends BaseResBean {
    private String resName;
    private String resPath;
    /**
     * Stored apart from resPath, so the original path is still available after a compressed copy's
     * path is set.
     */
    private String compressPath;
    private String uri;
    private Object mediaObject;

    public VideoBean() {

    }

    /**
     * Sets only the URI type and path; name, compressPath, uri and mediaObject stay null until
     * their setters run.
     */
    public VideoBean(UriType uriType, String resPath) {
        this.mUriType = uriType;
        this.resPath = resPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public Object getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getResName() {
        return resName;
    }

    @Override
    public String getResPath() {
        return resPath;
    }

    public String getUri() {
        return uri;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setMediaObject(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Leaves out mediaObject, and unset fields print as the text null, for example
     * compressPath='null'.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "resPath='" + resPath + '\'' +
                ", resName='" + resName + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
