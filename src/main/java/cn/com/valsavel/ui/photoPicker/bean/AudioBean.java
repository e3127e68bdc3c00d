/*
 * Holds an audio resource's name and path in plain fields, and answers the name and path getters
 * it overrides from BaseResBean with them.
 */
package cn.com.valsavel.ui.photoPicker.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;

public class AudioBean extends BaseResBean {
    private String resName;
    private String resPath;

    public AudioBean() {
    }

    /**
     * Sets only the inherited URI type and the path; the name stays null until setResName runs.
     */
    public AudioBean(UriType uriType, String resPath) {
        this.mUriType = uriType;
        this.resPath = resPath;
    }

    @Override
    public String getResName() {
        return resName;
    }

    @Override
    public String getResPath() {
        return resPath;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

}
