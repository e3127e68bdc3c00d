/*
 * Supplies a fallback institution whose name comes from a string resource and whose logo URL is
 * empty. Its logo is instead a local drawable id, which callers may replace through the setter.
 */
package cn.com.valsavel.module.login.bean;

import cn.com.valsavel.base.ResourceUtils;
import cn.com.app.res.R;

/**
 * @FileName 默认机构
 */
public class DefaultInstitutionBean extends InstitutionBean {
    /** 本地logo资源id */
    private int logoResId = R.drawable.ic_default_institution;

    public static DefaultInstitutionBean createDefault() {
        DefaultInstitutionBean bean = new DefaultInstitutionBean();
        bean.setName(ResourceUtils.getString(R.string.default_institution));
        bean.setLogo("");
        return bean;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }
}
