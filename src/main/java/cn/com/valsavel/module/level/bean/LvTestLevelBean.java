/*
 * Plain data holder for one level of the level test: creation and update metadata, the owning
 * organization's id, display name and description, ordering, a pass percentage and the list of
 * questions tied to the level. It holds no logic; every getter returns the stored field and every
 * setter overwrites it without checks.
 */
package cn.com.valsavel.module.level.bean;

import java.util.List;

/**
 * Description:水平测试-测试等级
 */
public class LvTestLevelBean {
    /**
     * Creator value kept as a string, unchecked; unlike the other text fields it carries no
     * explanatory comment.
     */
    private String createMan;
    private String createTime;		        //创建时间
    private String description;			    //等级描述
    /**
     * Primitive long, so a bean that never had this set reports 0 rather than null; the same holds
     * for id.
     */
    private long enterpriseId;	            //机构-ID
    private long id;                        //ID
    private String name;			        //等级名字
    /**
     * Stored as a plain int with no range check; a bean that never had it set reports 0.
     */
    private int passPercent;		        //通过比例
    private List<LvQuestionBean> questionList;  //关联的试题组
    private int sort;				        //等级排序
    private String updateTime;	            //更新时间

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPassPercent() {
        return passPercent;
    }

    /**
     * Returns the list reference itself, so a caller that edits it edits the list held by this
     * level.
     */
    public List<LvQuestionBean> getQuestionList() {
        return questionList;
    }

    public int getSort() {
        return sort;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassPercent(int passPercent) {
        this.passPercent = passPercent;
    }

    /**
     * Stores the caller's list reference as-is; null is accepted and later returned unchanged by
     * getQuestionList.
     */
    public void setQuestionList(List<LvQuestionBean> questionList) {
        this.questionList = questionList;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
