package cn.com.valsavel.module.main.bean;

/**
 * A default banner shipped with the app, shown by its drawable resource id.
 */
public class BannerLocalBean extends BannerBaseBean {
    private int resId;

    public BannerLocalBean(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
