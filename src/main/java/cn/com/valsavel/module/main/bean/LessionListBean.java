/*
 * Wraps one page of lesson records with its page counters, current, pages, size and total, and two
 * boolean flags. Values are stored as given; nothing here checks that records holds size entries
 * or that current stays within pages.
 */
package cn.com.valsavel.module.main.bean;

import java.util.List;

public class LessionListBean {

    private int current;
    private boolean hit_count;
    private int pages;
    private boolean search_count;
    private int size;
    private int total;
    /**
     * Stays null until setRecords is called, so a caller iterating it must check for null first.
     */
    private List<LessionBean> records;

    public int getCurrent() {
        return current;
    }

    public boolean isHit_count() {
        return hit_count;
    }

    public int getPages() {
        return pages;
    }

    public boolean isSearch_count() {
        return search_count;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public List<LessionBean> getRecords() {
        return records;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHit_count(boolean hit_count) {
        this.hit_count = hit_count;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setSearch_count(boolean search_count) {
        this.search_count = search_count;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRecords(List<LessionBean> records) {
        this.records = records;
    }

}
