/*
 * Describes one question together with its options and statistics. It carries identity and
 * numbering, text, type, score, level, analysis, sort position, time limit and creator fields. It
 * then holds a list of ObjOptionBean options, per-group correct/wrong tallies and one overall
 * tally. The two static nested classes hold those tallies: both carry correct and wrong counts and
 * a whole-number percent, and the per-group class adds a group name. Everything is stored as
 * given, with no percent recomputed and no list checked for null. Unlike ObjOptionBean, neither
 * this class nor its nested classes implement Serializable.
 */
package cn.com.valsavel.module.task.bean;

import java.util.List;

/**
 * 作业-题目信息
 */

public class ObjQuestionBean {
    /**
     * id : 766
     * enterpriseId : 1
     * nestedStatus : 2
     * number : 51286054
     * name :
     * description : 描述
     * type : 3
     * score : 1
     * level : 2
     * analysis : null
     * categoryId : 0
     * sort : 6
     * limitTime : 0
     * tag :
     * scormQuestionId : null
     * deleted : 0
     */

    private long id;
    private long enterpriseId;
    /**
     * The sample value is 2. No code here gives the number a meaning or limits its range.
     */
    private int nestedStatus;
    /**
     * The sample 51286054 fits in an int, whose maximum is 2147483647. A larger value cannot be
     * held in this field.
     */
    private int number;
    private String name;
    private String description;
    /**
     * The question type is a bare int (3 in the sample). ObjOptionBean carries its own
     * questionType field, and nothing here keeps the two in step.
     */
    private int type;
    /**
     * The score is an int, so a fractional value cannot be held. AnswerListBean keeps a result's
     * score as a double.
     */
    private int score;
    private int level;
    /**
     * The sample shows null, so readers must handle a missing analysis.
     */
    private String analysis;
    private long categoryId;
    private int sort;
    /**
     * The sample value is 0. No method here interprets the limit.
     */
    private int limitTime;
    private String tag;
    /**
     * A String that may be null, as in the sample, while the question's own id is a long.
     */
    private String scormQuestionId;
    /**
     * An int marker with 0 in the sample. Nothing here filters out questions by it.
     */
    private int deleted;
    private String createTime;
    private long createUserId;
    private String createUserName;
    private int statStatus;
    /**
     * One entry per group, each with its own counts and percent. The field is null until it is
     * set.
     */
    private List<GroupQuestionStatItemListBean> groupQuestionStatItemList;
    /**
     * Each option lazily creates its own state object. The list itself is null until it is set.
     */
    private List<ObjOptionBean> optionList;
    /**
     * Holds the overall tally for the question, separate from the per-group entries. No code
     * checks that the group figures sum to it.
     */
    private QuestionStatResultBean questionStatResult;

    public String getAnalysis() {
        return analysis;
    }

    public long getCategoryId() {
        return categoryId;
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

    public String getDescription() {
        return description;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public List<GroupQuestionStatItemListBean> getGroupQuestionStatItemList() {
        return groupQuestionStatItemList;
    }

    public long getId() {
        return id;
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

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * question.
     */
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

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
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

    /**
     * Tally for one group: its name, correct and wrong counts, and a whole-number percent. All
     * values are stored as given.
     */
    public static class GroupQuestionStatItemListBean {
        /**
         * groupName :
         * correctCount : 0
         * wrongCount : 1
         * correctPercent : 0
         */

        private String groupName;
        private int correctCount;
        private int wrongCount;
        /**
         * A whole number. In the sample, 0 correct and 1 wrong carry a percent of 0, and nothing
         * here checks the percent against the counts.
         */
        private int correctPercent;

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
     * Overall tally for the question across all groups, with the same three numeric fields as the
     * per-group tally.
     */
    public static class QuestionStatResultBean {
        /**
         * correctCount : 3
         * wrongCount : 77
         * correctPercent : 4
         */

        private int correctCount;
        private int wrongCount;
        /**
         * In the sample, 3 correct out of 80 answers is 3.75%, yet the stored percent is 4. The
         * value arrives already rounded and is not computed from the counts here.
         */
        private int correctPercent;

        public int getCorrectCount() {
            return correctCount;
        }

        /**
         * Returns the stored whole-number percent unchanged, even if it no longer matches the
         * counts.
         */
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
