package cn.com.valsavel.module.main.bean;

/**
 * A banner from the server: the image to show and the page a tap opens (may be empty).
 */
public class BannerRemoteBean extends BannerBaseBean {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
