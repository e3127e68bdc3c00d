/*
 * Resource bean with no name or path: both overridden getters always return null.
 */
package cn.com.valsavel.ui.photoPicker.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;

public class OptBean extends BaseResBean {

    @Override
    public String getResName() {
        return null;
    }

    @Override
    public String getResPath() {
        return null;
    }
}
