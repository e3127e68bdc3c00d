/*
 * Serializable record of one message. It has string, int and long fields, each with a getter and
 * setter and no logic. MessageAdapter reads title, subTitle, createTime, systemType and
 * readStatus; the other fields are not read there.
 */
package cn.com.valsavel.module.me.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String content;
    private String createMan;
    /**
     * Kept as text; MessageAdapter converts it to milliseconds with TimeUtils.parseGmtTime each
     * time a row binds, not once at load.
     */
    private String createTime;
    private long id;
    private int openType;
    private String publishMan;
    /**
     * Defaults to 0, which the adapter treats as unread because only 1 hides the dot.
     */
    private int readStatus;
    private String subTitle;
    /**
     * Also 0 by default, which falls to the default icon because only 1 maps to its own icon.
     */
    private int systemType;
    private String title;
    private String updateTime;
    private long userId;

    public String getContent() {
        return content;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPublishMan() {
        return publishMan;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSystemType() {
        return systemType;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPublishMan(String publishMan) {
        this.publishMan = publishMan;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
