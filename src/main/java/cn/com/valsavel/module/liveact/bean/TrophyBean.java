/*
 * Holds a cup count for a user in a lesson, with creation and update audit fields kept as strings.
 * Only getPlayerId adds logic; the int overloads of setLessonId and setUserId widen into the long
 * fields, so setUserId(42) and setUserId(42L) both store 42.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

public class TrophyBean {

    private String createMan;
    private String createTime;
    private int cupCount;
    private long id;
    private long lessonId;
    /**
     * Defaults to "" rather than null, though setPlayerId can still store null or an empty value.
     */
    private String playerId = "";
    private String updateTime;
    private long userId;
    private String userName;
    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCupCount() {
        return cupCount;
    }

    public long getId() {
        return id;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getPlayerId() {
        // Returns "" whenever StringUtils.isEmpty treats the stored value as empty, so callers get
        // "" instead of whatever empty value was set.
        return StringUtils.isEmpty(playerId) ? "" : playerId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = (long) userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
