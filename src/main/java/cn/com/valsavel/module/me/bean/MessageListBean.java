/*
 * Holds one page of messages. Records carries the MessageBean entries alongside int counters
 * current, pages, size and total and a searchCount flag, all with plain accessors. Unlike
 * MessageBean it is not Serializable, and records has no default, so getRecords returns null until
 * set.
 */
package cn.com.valsavel.module.me.bean;

import java.util.List;

public class MessageListBean {

    private int current;
    private int pages;
    private boolean searchCount;
    private int size;
    private int total;
    private List<MessageBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<MessageBean> getRecords() {
        return records;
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

    public void setRecords(List<MessageBean> records) {
        this.records = records;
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
