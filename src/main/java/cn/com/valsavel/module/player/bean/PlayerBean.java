/*
 * Holds one playable resource's details and tracks playback progress as percentages of totalTime,
 * converting between a percent and a position in totalTime's unit. setCurrentPercent, and
 * setCurrentPosition once a duration is known, keep currentPercent and raise maxPercent to the
 * furthest point reached, capped at 100. originalPercent is a starting value; setCurrentPosition
 * falls back to it when totalTime is 0. toString serialises the whole object to JSON with Gson.
 */
package cn.com.valsavel.module.player.bean;

import cn.com.valsavel.module.courseSystem.bean.CourseResBean;

import com.google.gson.Gson;
import com.pelnevo.common.utils.LogUtils;

import java.io.Serializable;

public abstract class PlayerBean implements Serializable {
    private CourseResBean resBean;
    protected String title;
    protected String url;
    protected long totalTime;
    protected int id;
    protected long lastUploadTime;
    protected double originalPercent; //原始进度
    protected double currentPercent; //当前进度
    protected double maxPercent;  //最大进度

    private String cover = "";

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public double getMaxPercent() {
        return maxPercent;
    }

    public long getMaxPosition() {
        return percentToPostion(maxPercent);
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public int getId() {
        return id;
    }

    public double getOriginalPercent() {
        return originalPercent;
    }

    public long getOriginalPosition() {
        return percentToPostion(originalPercent);
    }

    public double getCurrentPercent() {
        return currentPercent;
    }

    public long getCurrentPosition() {
        return percentToPostion(currentPercent);
    }

    public CourseResBean getResBean() {
        return resBean;
    }

    public void setResBean(CourseResBean resBean) {
        this.resBean = resBean;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginalPercent(double originalPercent) {
        this.originalPercent = originalPercent;
    }

    public void setCurrentPercent(double percent) {
        this.currentPercent = percent;
        // The max keeps the furthest point seen and the min then caps it. For example, with max 40
        // and a percent of 105, max becomes 105 and then 100. currentPercent itself is stored
        // uncapped.
        this.maxPercent = Math.max(this.maxPercent, currentPercent);
        this.maxPercent = Math.min(this.maxPercent, 100);
    }

    public void setCurrentPosition(long position) {
        // With no known duration, a position cannot be turned into a percent. Both current and max
        // progress fall back to originalPercent, which can lower maxPercent.
        if (totalTime == 0) {
            this.currentPercent = originalPercent;
            this.maxPercent = originalPercent;
        } else {
            // For example, with totalTime 200 and position 50, currentPercent becomes 25.0.
            this.currentPercent = positionToPercent(position);
            this.maxPercent = Math.max(this.maxPercent, currentPercent);
            this.maxPercent = Math.min(this.maxPercent, 100);
        }
    }

    @Override
    public String toString() {
        // Gson writes the non-transient fields, resBean included, so the output grows with that
        // nested object.
        return new Gson().toJson(this);
    }

    public void updateTotalTime(long newTotalTime) {
        // Only the duration changes while the stored percentages stay. Every position getter
        // therefore rescales against the new total.
        LogUtils.errorObject(this, "updateTotalTime===from==" + totalTime + "   to==" + newTotalTime);
        this.totalTime = newTotalTime;
    }

    private long percentToPostion(double percent) {
        // Rounds to the nearest unit. For example, 33.3 percent of 1000 gives 333; with totalTime
        // 0, every percent maps to 0.
        return Math.round(percent * totalTime / 100);
    }

    private double positionToPercent(long position) {
        if (totalTime == 0) {
            return 0;
        } else {
            // The 100.0 forces floating-point division. For example, position 30 of 120 gives
            // 25.0, not a truncated whole number.
            return position * 100.0 / totalTime;
        }
    }
}
