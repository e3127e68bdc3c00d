/*
 * Plain data holder for one question of a task, filled field by field through setters or by Gson.
 * Gson matches JSON keys to the field names. It carries the question's text, media links, scoring
 * and authoring data, its answer options and attachment list, and two kinds of answer statistics
 * held in the nested stat types. Keys absent from the JSON leave numbers at 0, booleans false and
 * lists and objects null, so callers must null-check the list getters. Java serialization of an
 * instance also walks the option, attachment and stat lists, so every element type stored there
 * must itself serialize.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here validates or derives a value, so each getter returns exactly what was last set or
 * parsed.
 */
public class QuestionBean implements Serializable {
    /**
     * Kept as long while the user, enterprise and category ids below are int, so ids above the int
     * range survive only in this field.
     */
    private long id;
    /**
     * Raw numeric code; this class attaches no meaning to its values and does no range check.
     */
    private int type;
    private String name;
    private String description;
    private String videoUrl;
    private String audioUrl;
    /**
     * All image addresses sit in one String rather than a list; whoever fills the bean decides how
     * several are joined.
     */
    private String imageUrls;
    /**
     * Also a single String; any splitting into separate upload kinds happens outside this class.
     */
    private String answerUploadTypes;
    private String analysis;
    private int score;
    private int number;
    /**
     * Kept as text; no date parsing or time-zone handling is done here.
     */
    private String createTime;
    private int createUserId;
    private String createUserName;
    private int enterpriseId;
    /**
     * Stored as an int flag, not a boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int deleted;
    private int sort;
    private String tag;
    private int commonFlag;
    private int statStatus;
    private int categoryId;
    private int level;
    /**
     * The only boolean flag, so its getter follows the isX naming rather than getX.
     */
    private boolean collectStatus;
    private String scormQuestionId;
    //选项
    private List<ObjOptionBean> optionList;
    /**
     * Uses the same resource type as task drafts, so attachments and drafted uploads share one
     * shape.
     */
    private List<TaskResBean> attachFileList;
    private int limitTime;
    private int nestedStatus;
    /**
     * Per-group statistics, one entry per group name; null when the source sent none.
     */
    private List<GroupQuestionStatItemListBean> groupQuestionStatItemList;
    /**
     * Single overall statistic for the question, as opposed to the per-group list above; null when
     * absent.
     */
    private QuestionStatResultBean questionStatResult;

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswerUploadTypes() {
        return answerUploadTypes;
    }

    public List<TaskResBean> getAttachFileList() {
        return attachFileList;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCommonFlag() {
        return commonFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public List<GroupQuestionStatItemListBean> getGroupQuestionStatItemList() {
        return groupQuestionStatItemList;
    }

    public long getId() {
        return id;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public int getLevel() {
        return level;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public String getName() {
        return name;
    }

    public int getNestedStatus() {
        return nestedStatus;
    }

    public int getNumber() {
        return number;
    }

    public List<ObjOptionBean> getOptionList() {
        return optionList;
    }

    public QuestionStatResultBean getQuestionStatResult() {
        return questionStatResult;
    }

    public int getScore() {
        return score;
    }

    public String getScormQuestionId() {
        return scormQuestionId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatStatus() {
        return statStatus;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Boolean getter named isCollectStatus; renaming it alone does not change the JSON key, which
     * comes from the field.
     */
    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswerUploadTypes(String answerUploadTypes) {
        this.answerUploadTypes = answerUploadTypes;
    }

    public void setAttachFileList(List<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCommonFlag(int commonFlag) {
        this.commonFlag = commonFlag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setGroupQuestionStatItemList(List<GroupQuestionStatItemListBean> groupQuestionStatItemList) {
        this.groupQuestionStatItemList = groupQuestionStatItemList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNestedStatus(int nestedStatus) {
        this.nestedStatus = nestedStatus;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOptionList(List<ObjOptionBean> optionList) {
        this.optionList = optionList;
    }

    public void setQuestionStatResult(QuestionStatResultBean questionStatResult) {
        this.questionStatResult = questionStatResult;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScormQuestionId(String scormQuestionId) {
        this.scormQuestionId = scormQuestionId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatStatus(int statStatus) {
        this.statStatus = statStatus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Like the outer QuestionBean, this nested class implements Serializable.
     */
    public static class GroupQuestionStatItemListBean implements Serializable {
        /**
         * Counts and percentage are stored as given; correctPercent is a whole number and is not
         * recomputed from the two counts here.
         */
        private int correctCount;
        private int correctPercent;
        private String groupName;
        private int wrongCount;

        public int getCorrectCount() {
            return correctCount;
        }

        public int getCorrectPercent() {
            return correctPercent;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public void setCorrectPercent(int correctPercent) {
            this.correctPercent = correctPercent;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }
    }

    /**
     * Same counters as a group item but without a group name, covering the question as a whole.
     */
    public static class QuestionStatResultBean implements Serializable {
        /**
         * No check ties correctCount, wrongCount and correctPercent together; a mismatch from the
         * source is kept as is.
         */
        private int correctCount;
        private int correctPercent;
        private int wrongCount;

        public int getCorrectCount() {
            return correctCount;
        }

        public int getCorrectPercent() {
            return correctPercent;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public void setCorrectPercent(int correctPercent) {
            this.correctPercent = correctPercent;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }
    }
}
