/*
 * Abstract serializable resource: subclasses supply its path and name, and its location kind is
 * settable and starts as URI_URL.
 */
package cn.com.valsavel.module.base.bean;

import java.io.Serializable;

public abstract class BaseResBean implements Serializable {

    protected UriType mUriType = UriType.URI_URL;

    public abstract String getResPath();

    public abstract String getResName();

    public UriType getUriType() {
        return mUriType;
    }

    public void setUriType(UriType uriType) {
        mUriType = uriType;
    }
}
