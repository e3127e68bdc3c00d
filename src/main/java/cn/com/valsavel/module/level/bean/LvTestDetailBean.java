/*
 * Holds one test's detail: a list of LvTestLevelBean entries, an LvTestSettingBean and the user's
 * paper. The nested UserPaperBean keeps the paper's ids, level, status, time strings and its list
 * of LvAnswerBean answers. All members are plain getters and setters, so anything not set reads as
 * null or 0.
 */
package cn.com.valsavel.module.level.bean;

import java.util.List;

public class LvTestDetailBean {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<LvTestLevelBean> preTestLevelList;
    private LvTestSettingBean preTestSetting;
    private UserPaperBean userPaper;

    public List<LvTestLevelBean> getPreTestLevelList() {
        return preTestLevelList;
    }

    public LvTestSettingBean getPreTestSetting() {
        return preTestSetting;
    }

    public UserPaperBean getUserPaper() {
        return userPaper;
    }

    public void setPreTestLevelList(List<LvTestLevelBean> preTestLevelList) {
        this.preTestLevelList = preTestLevelList;
    }

    public void setPreTestSetting(LvTestSettingBean preTestSetting) {
        this.preTestSetting = preTestSetting;
    }

    public void setUserPaper(UserPaperBean userPaper) {
        this.userPaper = userPaper;
    }

    public static class UserPaperBean {
        /**
         * Answers of this paper; each LvAnswerBean turns its own missing numeric ids into 0 when
         * they are read.
         */
        private List<LvAnswerBean> answerList;
        private String createMan;
        private String createTime;
        /**
         * Times are kept as strings; no parsing or comparison happens here, so their format is
         * whatever the setter received.
         */
        private String finishTime;
        /**
         * Primitive long ids read as 0 when unset, the same result LvAnswerBean gives for its
         * missing boxed ids.
         */
        private long id;
        private long levelId;
        private String levelName;
        /**
         * Stored as a raw int; no code in this class interprets it.
         */
        private int status;
        private String updateTime;
        private long userId;

        public List<LvAnswerBean> getAnswerList() {
            return answerList;
        }

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public long getId() {
            return id;
        }

        public long getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public long getUserId() {
            return userId;
        }

        public void setAnswerList(List<LvAnswerBean> answerList) {
            this.answerList = answerList;
        }

        public void setCreateMan(String createMan) {
            this.createMan = createMan;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLevelId(long levelId) {
            this.levelId = levelId;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
