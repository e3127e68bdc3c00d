/*
 * Data holder for the base settings of the level test, scoped to one organization by enterpriseId.
 * It carries a publish status plus creation and update metadata; each setter stores its argument
 * unchecked and each getter returns it unchanged.
 */
package cn.com.valsavel.module.level.bean;

/**
 * Description:级别测试-基础配置
 */
public class LvTestSettingBean {
    private String createMan;

    private String createTime;

    private long enterpriseId;

    private long id;

    /**
     * 发布状态
     */
    private int publishStatus;

    /**
     * Timestamps are kept as strings, so no parsing or format check happens in this bean.
     */
    private String updateTime;

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public String getCreateMan() {
        return createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

}
