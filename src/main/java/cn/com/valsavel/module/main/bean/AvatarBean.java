/*
 * Holds an avatar choice as three plain values, a colour string, an integer label and a URL, each
 * read and written through accessors that do no checking.
 */
package cn.com.valsavel.module.main.bean;

public class AvatarBean {

    private String selectColor;
    private int selectLabel;
    private String url;

    public String getSelectColor() {
        return selectColor;
    }

    public int getSelectLabel() {
        return selectLabel;
    }

    public String getUrl() {
        return url;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public void setSelectLabel(int selectLabel) {
        this.selectLabel = selectLabel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
