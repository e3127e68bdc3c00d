/*
 * Plain Serializable holder for one country or region entry. RegionListAdapter reads its letter,
 * area_code, name and name_zh to build each row. Values are stored and returned as set, with no
 * parsing.
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

public class RegionBean implements Serializable{

    /**
     * A primitive long, so it reads as 0 until set.
     */
    private long id;
    private String gmt_create;
    private String gmt_modify;
    private String region_code;
    private String name;
    /**
     * Shown in place of name when LanguageHelper.isChinese is true.
     */
    private String name_zh;
    /**
     * RegionListAdapter puts "+" in front of this value when it displays it.
     */
    private String area_code;
    private String iso2;
    private String iso3;
    private String domain;
    private String remark;
    private String flag;
    /**
     * Grouping key: consecutive entries with equal letters share one header in RegionListAdapter,
     * so the list must be sorted by letter for each group to stay together. The comparison uses
     * String.equals, so case matters.
     */
    private String letter;

    public long getId() {
        return id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public String getRegion_code() {
        return region_code;
    }

    public String getName() {
        return name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getIso2() {
        return iso2;
    }

    public String getIso3() {
        return iso3;
    }

    public String getDomain() {
        return domain;
    }

    public String getRemark() {
        return remark;
    }

    public String getFlag() {
        return flag;
    }

    public String getLetter() {
        return letter;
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

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
