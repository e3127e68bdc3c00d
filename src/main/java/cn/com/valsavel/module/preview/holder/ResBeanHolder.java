/*
 * Wraps a single PreviewResBean, set once in the constructor and returned unchanged by getResBean.
 */
package cn.com.valsavel.module.preview.holder;

import cn.com.valsavel.module.preview.bean.PreviewResBean;

public class ResBeanHolder {

    private PreviewResBean resBean;

    public ResBeanHolder(PreviewResBean resBean) {
        this.resBean = resBean;
    }

    public PreviewResBean getResBean() {
        return resBean;
    }
}
