/*
 * Holds one course-series category as a serializable data object: its id, enterprise and
 * institution ownership, display name, icon and banner image URLs, publish status, sort value and
 * audit fields. Every member is a plain getter or setter, with no derived values, validation or
 * defaults beyond the Java ones.
 */
package cn.com.valsavel.module.courseSystem.bean;

import java.io.Serializable;

public class CourseSeriesCategoryBean implements Serializable {

    /**
     * id is a long, enterpriseId and userId are ints, and institutionId is a String. Those types
     * differ from the matching fields in CourseResBean, so values copied between the beans may
     * need conversion.
     */
    private long id;
    private int enterpriseId;
    private String institutionId;
    private String name;
    private int type;
    private String iconUrl;
    private String bannerUrl;
    /**
     * Kept as a raw int; nothing in this class interprets its values.
     */
    private int publishStatus;
    /**
     * Only stored and returned; no ordering is applied in this class.
     */
    private int sort;
    /**
     * Timestamps are kept as Strings and are never parsed here, so their format is whatever the
     * setter receives.
     */
    private String createTime;
    private String updateTime;
    private int deleted;
    private int userId;
    private String createMan;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getName() {
        return name;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
