/*
 * Holds one question: text fields such as name, description and analysis, several url strings,
 * ids, score and limit values, its list of options and two kinds of answer statistics. Every
 * getter returns its field unchanged and every setter stores its argument, so unset strings, lists
 * and objects read as null, numbers as 0 and flags as false. The option list holds LvObjOptionBean
 * items. The two static nested classes carry statistics per group and for the question as a whole.
 * LvQuestionOverallBean pairs one question with its answer and level setting.
 */
package cn.com.valsavel.module.level.bean;

import java.util.List;

/**
 * 题目实体类
 */

public class LvQuestionBean {
    /**
     * analysis, description and name are plain strings; no formatting or parsing happens in this
     * class.
     */
    private String analysis;
    private String answerUploadTypes;
    private String audioUrl;
    private long categoryId;
    /**
     * This field is boolean, so its getter is isCollectStatus rather than getCollectStatus.
     */
    private boolean collectStatus;
    private int commonFlag;
    private String createTime;
    /**
     * createUserId and createUserName are stored separately, and nothing here keeps them
     * consistent.
     */
    private long createUserId;
    private String createUserName;
    private int deleted;
    private String descImageUrl;
    private String description;
    private long enterpriseId;
    /**
     * Null until set; when present, it holds GroupQuestionStatItemListBean entries, each with its
     * own groupName.
     */
    private List<GroupQuestionStatItemListBean> groupQuestionStatItemList;
    private long id;
    /**
     * A single String; this class does not split it into separate urls.
     */
    private String imageUrls;

    /**
     * level is an int and levelId is a long; nothing here ties one to the other.
     */
    private int level;
    private long levelId;
    private int limitTime;

    private String name;
    private int nestedStatus;
    private int number;

    /**
     * Null until set; the getter returns this same list object, so changes made through it change
     * this question.
     */
    private List<LvObjOptionBean> optionList;
    /**
     * Whole-question counts, separate from the per-group list above; either one may be null.
     */
    private QuestionStatResultBean questionStatResult;
    private int score;
    private String scormQuestionId;
    /**
     * Stored as given; nothing here orders optionList by it or by the options' own sort values.
     */
    private int sort;
    private int statStatus;
    private String tag;
    private int type;
    private String videoUrl;

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswerUploadTypes() {
        return answerUploadTypes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public int getCommonFlag() {
        return commonFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescImageUrl() {
        return descImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    /**
     * Returns the stored list itself, so edits made through it are visible to every holder of this
     * bean.
     */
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

    public long getLevelId() {
        return levelId;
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

    /**
     * Callers must check for null before iterating, since nothing here creates an empty list.
     */
    public List<LvObjOptionBean> getOptionList() {
        return optionList;
    }

    /**
     * Returns null when no statistics were set.
     */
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

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswerUploadTypes(String answerUploadTypes) {
        this.answerUploadTypes = answerUploadTypes;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCategoryId(long categoryId) {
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

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescImageUrl(String descImageUrl) {
        this.descImageUrl = descImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnterpriseId(long enterpriseId) {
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

    public void setLevelId(long levelId) {
        this.levelId = levelId;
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

    /**
     * Keeps the caller's list itself, so later additions to that list appear in getOptionList.
     */
    public void setOptionList(List<LvObjOptionBean> optionList) {
        this.optionList = optionList;
    }

    /**
     * Stores the reference without copying, so later changes to the passed object show through
     * this bean.
     */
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
     * Statistics for one group: correct and wrong counts plus a percentage; the percentage is kept
     * as given and is not computed from the counts here.
     */
    public static class GroupQuestionStatItemListBean {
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
     * Same counts and percentage as a group entry, but without a group name, and describing the
     * whole question.
     */
    public static class QuestionStatResultBean {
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
