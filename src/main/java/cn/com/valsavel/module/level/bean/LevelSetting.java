/*
 * Mutable holder for a level's levelId, levelIndex, levelName, passPercent and totalCount, filled
 * through setters and read through getters. Nothing checks ranges, so unset fields read as 0 or
 * null. LvQuestionOverallBean carries one as its level setting.
 */
package cn.com.valsavel.module.level.bean;

public class LevelSetting {
    /**
     * levelId is a long while levelIndex is an int, and nothing here ties the two together.
     */
    private long levelId;
    private int levelIndex;
    private String levelName;
    private int passPercent;
    private int totalCount;

    public long getLevelId() {
        return levelId;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getPassPercent() {
        return passPercent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPassPercent(int passPercent) {
        this.passPercent = passPercent;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
