/*
 * One page of task records plus the paging counters that came with it. No counter is derived here:
 * pages, size and total are stored as given. Unlike its items, the class does not implement
 * Serializable.
 */
package cn.com.valsavel.module.task.bean;

import java.util.List;

//工单列表对象
public class TaskListBean {

    /**
     * Page position as sent by the source; nothing here checks it against pages.
     */
    private int current;
    private int pages;
    /**
     * Flag returned with the page; this class only stores it.
     */
    private boolean searchCount;
    private int size;
    private int total;

    /**
     * Null when the response has no records key.
     */
    private List<TaskItemBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<TaskItemBean> getRecords() {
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

    public void setRecords(List<TaskItemBean> records) {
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
