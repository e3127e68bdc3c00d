/*
 * Holds one page of the preview list as parsed from JSON by Gson: paging counters plus the
 * PreviewBean records for that page.
 */
package cn.com.valsavel.module.preview.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreviewListBean {

    /**
     * 当前第几页
     */
    private int current;
    /**
     * 总页数
     */
    private int pages;
    /**
     * 预习列表
     */
    @SerializedName("records")
    private List<PreviewBean> previewBeans;
    /**
     * Mirrors the JSON searchCount flag, which is exposed only through isSearchCount and
     * setSearchCount.
     */
    private boolean searchCount;
    /**
     * 一页多少条
     */
    private int size;
    /**
     * 总数目
     */
    private int total;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Gson fills this from the JSON key "records", so it holds one page of at most size items.
     */
    public List<PreviewBean> getPreviewBeans() {
        return previewBeans;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPreviewBeans(List<PreviewBean> previewBeans) {
        this.previewBeans = previewBeans;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
