/*
 * Plain Serializable holder that groups RegionBean entries under one letter. It also has its own
 * id and raw creation and modification time strings.
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;
import java.util.List;

public class RegionBeanList implements Serializable {

    private long id;
    private String gmt_create;
    private String gmt_modify;
    private String letter;
    private List<RegionBean> region_list;

    public long getId() {
        return id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object. It
     * is null until set.
     */
    public List<RegionBean> getRegion_list() {
        return region_list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_modify(String gmt_modify) {
        this.gmt_modify = gmt_modify;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRegion_list(List<RegionBean> region_list) {
        this.region_list = region_list;
    }
}
