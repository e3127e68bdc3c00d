/*
 * Holds an image resource's name, path and an untyped media object, and answers the name and path
 * getters it overrides from BaseResBean with the stored fields.
 */
package cn.com.valsavel.ui.photoPicker.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;

public class ImageBean extends BaseResBean {
    private String resName;
    private String resPath;
    /**
     * Untyped holder, so callers must cast it back to whatever type they stored.
     */
    private Object mediaObject;

    public ImageBean() {

    }

    /**
     * Sets only the inherited URI type and the path; the name and media object stay null.
     */
    public ImageBean(UriType uriType, String resPath) {
        this.mUriType = uriType;
        this.resPath = resPath;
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


    public void setMediaObject(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }
}
