/*
 * Holds the current interactive state of a lesson as plain data. The outer bean carries ids,
 * status and hand status, and audit strings. It also holds one record each for a started HTML
 * page, the user on stage, a rest break and a started question, plus a list of raised hands. Every
 * class here is a mutable bean with a private field, a getter and a setter per property, and no
 * other logic, so nothing checks or links values. Object fields and lists stay null and numbers
 * stay 0 until set, so readers must test for null before use.
 */
package cn.com.valsavel.module.liveact.bean;

import java.util.List;

public class LiveCmdInitBean {

    private long id;
    private long lessonId;
    /**
     * Each of these four holds a single record or null; a new setter call replaces the previous
     * record rather than adding to it.
     */
    private StartHtmlRecordDO startHtmlRecordDO;
    private OnStageRecordDO onStageRecordDO;
    private TakeRestRecordDO takeRestRecordDO;
    private StartQuestionRecord startQuestionRecord;
    /**
     * Times are raw strings; nothing in these classes parses them or checks their format.
     */
    private String createTime;
    private String updateTime;
    private String createMan;
    /**
     * status and handStatus are plain ints with no constants or range checks here, and read 0
     * until set.
     */
    private int status;
    private int handStatus;
    /**
     * Stored and returned as the same list object, so additions made through the getter change
     * this bean's list.
     */
    private List<RaiseHandRecordListBean> raiseHandRecordList;

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getHandStatus() {
        return handStatus;
    }

    public long getId() {
        return id;
    }

    public long getLessonId() {
        return lessonId;
    }

    public OnStageRecordDO getOnStageRecordDO() {
        return onStageRecordDO;
    }

    /**
     * May return null when no list was set; the returned list is the stored one, not a copy.
     */
    public List<RaiseHandRecordListBean> getRaiseHandRecordList() {
        return raiseHandRecordList;
    }

    public StartHtmlRecordDO getStartHtmlRecordDO() {
        return startHtmlRecordDO;
    }

    public StartQuestionRecord getStartQuestionRecord() {
        return startQuestionRecord;
    }

    public int getStatus() {
        return status;
    }

    public TakeRestRecordDO getTakeRestRecordDO() {
        return takeRestRecordDO;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHandStatus(int handStatus) {
        this.handStatus = handStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setOnStageRecordDO(OnStageRecordDO onStageRecordDO) {
        this.onStageRecordDO = onStageRecordDO;
    }

    /**
     * Keeps the passed reference, so later changes the caller makes to that list show through the
     * getter.
     */
    public void setRaiseHandRecordList(List<RaiseHandRecordListBean> raiseHandRecordList) {
        this.raiseHandRecordList = raiseHandRecordList;
    }

    public void setStartHtmlRecordDO(StartHtmlRecordDO startHtmlRecordDO) {
        this.startHtmlRecordDO = startHtmlRecordDO;
    }

    public void setStartQuestionRecord(StartQuestionRecord startQuestionRecord) {
        this.startQuestionRecord = startQuestionRecord;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTakeRestRecordDO(TakeRestRecordDO takeRestRecordDO) {
        this.takeRestRecordDO = takeRestRecordDO;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A user placed on stage: user id and name, lesson id, an offline int and audit strings. Its
     * fields match RaiseHandRecordListBean exactly, but the two are separate types and neither
     * converts to the other.
     */
    public static class OnStageRecordDO {

        private long userId;
        private String userName;
        /**
         * id is this record's own value, kept apart from userId; nothing requires the two to
         * differ or match.
         */
        private long id;
        private long lessonId;
        /**
         * offline is an int with no meaning fixed in these classes; each record type carries its
         * own copy.
         */
        private int offline;
        private String createTime;
        private String updateTime;
        private String createMan;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public long getLessonId() {
            return lessonId;
        }

        public int getOffline() {
            return offline;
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

        public void setId(long id) {
            this.id = id;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * A started HTML page: its URL, a scormPaperId string, user and lesson ids, an offline int and
     * audit strings.
     */
    public static class StartHtmlRecordDO {

        /**
         * Ids here are int, unlike the long ids in the other records; comparing one with the outer
         * long lessonId widens it to long automatically.
         */
        private int id;
        private int lessonId;
        private int userId;
        private String scormPaperId;
        /**
         * Stored exactly as given; nothing here checks that it is a well-formed URL.
         */
        private String htmlUrl;
        private String createTime;
        private String updateTime;
        private String createMan;

        /**
         * The same offline int as in the other records, only declared after the audit fields.
         */
        private int offline;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public int getId() {
            return id;
        }

        public int getLessonId() {
            return lessonId;
        }

        public int getOffline() {
            return offline;
        }

        public String getScormPaperId() {
            return scormPaperId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setCreateMan(String createMan) {
            this.createMan = createMan;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setScormPaperId(String scormPaperId) {
            this.scormPaperId = scormPaperId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * A rest break in the lesson: its duration, ids, an offline int and audit strings.
     */
    public static class TakeRestRecordDO {

        private long id;
        private long lessonId;
        /**
         * No unit or range is fixed here. Because the int default is 0, an unset duration reads
         * the same as a zero-length one.
         */
        private int restDuration;
        private String createTime;
        private String updateTime;
        private String createMan;
        private int offline;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public long getLessonId() {
            return lessonId;
        }

        public int getOffline() {
            return offline;
        }

        public int getRestDuration() {
            return restDuration;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setRestDuration(int restDuration) {
            this.restDuration = restDuration;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * One entry of the outer raiseHandRecordList: the user who raised a hand, with ids and audit
     * strings.
     */
    public static class RaiseHandRecordListBean {

        private long id;
        private long lessonId;
        private long userId;
        private String userName;
        private String createTime;
        private String updateTime;
        private String createMan;
        private int offline;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public long getLessonId() {
            return lessonId;
        }

        public int getOffline() {
            return offline;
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

        public void setId(long id) {
            this.id = id;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * A started question: ids for the user, question, paper and lesson, an offline int, audit
     * strings, and the full question as a nested QuestionBean.
     */
    public static class StartQuestionRecord {

        private long userId;
        /**
         * Kept separate from question.getId(); nothing here keeps the two equal.
         */
        private long questionId;
        private long paperId;
        private long id;
        private long lessonId;
        private int offline;
        private String createTime;
        private String updateTime;
        private String createMan;
        /**
         * May be null even when questionId is set, since the two are set independently.
         */
        private QuestionBean question;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public long getLessonId() {
            return lessonId;
        }

        public int getOffline() {
            return offline;
        }

        public long getPaperId() {
            return paperId;
        }

        public QuestionBean getQuestion() {
            return question;
        }

        public long getQuestionId() {
            return questionId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public long getUserId() {
            return userId;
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

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public void setPaperId(long paperId) {
            this.paperId = paperId;
        }

        public void setQuestion(QuestionBean question) {
            this.question = question;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        /**
         * Full question details: name, tag, sort, type, level, time limit, score, number, answer
         * flag, creator, statStatus and the answer options.
         */
        public static class QuestionBean {

            private long id;
            private String name;
            private String tag;
            private int sort;
            private int type;
            private int level;
            /**
             * An int with no unit stated in this class; 0 when unset.
             */
            private int limitTime;
            private int score;
            private int number;
            /**
             * Read through isHasAnswer, the bean-style getter name for a boolean property called
             * hasAnswer.
             */
            private boolean hasAnswer;
            private long createUserId;
            private String createUserName;
            private String createTime;
            private int statStatus;
            /**
             * Follows the same rules as the raise-hand list: null until set, and stored and
             * returned without copying.
             */
            private List<OptionBean> optionList;

            public String getCreateTime() {
                return createTime;
            }

            public long getCreateUserId() {
                return createUserId;
            }

            public String getCreateUserName() {
                return createUserName;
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

            public int getNumber() {
                return number;
            }

            /**
             * Returned in stored order; nothing here sorts the options by their sort value.
             */
            public List<OptionBean> getOptionList() {
                return optionList;
            }

            public int getScore() {
                return score;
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

            public boolean isHasAnswer() {
                return hasAnswer;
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

            public void setHasAnswer(boolean hasAnswer) {
                this.hasAnswer = hasAnswer;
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

            public void setNumber(int number) {
                this.number = number;
            }

            public void setOptionList(List<OptionBean> optionList) {
                this.optionList = optionList;
            }

            public void setScore(int score) {
                this.score = score;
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
             * One answer option: description, owning questionId, scormOptionId, sort position,
             * userCount, correctStatus and groupName.
             */
            public static class OptionBean {

                private long id;
                private String description;
                /**
                 * Not checked against the id of the enclosing QuestionBean.
                 */
                private long questionId;
                private String scormOptionId;
                private int sort;
                /**
                 * A plain int count; nothing here totals it across options or keeps it
                 * non-negative.
                 */
                private int userCount;
                /**
                 * An int whose values are not defined by any constant in these classes.
                 */
                private int correctStatus;
                private String groupName;

                public int getCorrectStatus() {
                    return correctStatus;
                }

                public String getDescription() {
                    return description;
                }

                public String getGroupName() {
                    return groupName;
                }

                public long getId() {
                    return id;
                }

                public long getQuestionId() {
                    return questionId;
                }

                public String getScormOptionId() {
                    return scormOptionId;
                }

                public int getSort() {
                    return sort;
                }

                public int getUserCount() {
                    return userCount;
                }

                public void setCorrectStatus(int correctStatus) {
                    this.correctStatus = correctStatus;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setQuestionId(long questionId) {
                    this.questionId = questionId;
                }

                public void setScormOptionId(String scormOptionId) {
                    this.scormOptionId = scormOptionId;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setUserCount(int userCount) {
                    this.userCount = userCount;
                }
            }
        }
    }
}
