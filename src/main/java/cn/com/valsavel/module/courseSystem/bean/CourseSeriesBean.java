/*
 * Holds one series course as a serializable data object: its metadata, pricing, promotion flags,
 * teacher details and its list of CourseResBean resources. Three getters derive values instead of
 * returning a field. getChargeDesc builds a price label from chargeType, chargeUnit and price,
 * using Android string resources for the free and other cases. getTagType picks a single badge
 * from the activity, hot and free flags. getResourceList never returns null. showCount is filled
 * from outside, by CourseSeriesTmplBean.setAllResShowCount, from the owning template's settings.
 */
package cn.com.valsavel.module.courseSystem.bean;

import android.content.Context;

import cn.com.res.AppResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSeriesBean implements Serializable {

    /**
     * 系列课程ID
     */
    private long id;

    /**
     * 企业ID
     */
    private int enterpriseId;

    /**
     * 学校Ids
     */
    private String schoolIds;

    /**
     * 学校Names
     */
    private String schoolNames;

    /**
     * 课程名称
     */
    private String name;

    /**
     * 简介
     */
    private String shortDesc;

    /**
     * 描述
     */
    private String description;

    /**
     * 课程分类ID
     */
    private int categoryId;

    /**
     * 课程分类名称
     */
    private String categoryName;

    /**
     * publishStatus and publicStatus are separate fields with near-identical names, and each
     * getter and setter touches only its own field.
     */
    private int publishStatus;

    private int publicStatus;

    /**
     * 系列课程图片
     */
    private String coverUrl;


    /**
     * 收费类型
     */
    private int chargeType;

    /**
     * 收费金额
     */
    private int price;

    /**
     * 收费单位 0：人民币，其他：美元
     */
    private int chargeUnit;

    /**
     * 关键词
     */
    private String keywords;

    /**
     * 是否热门： 1 开启
     */
    private int hotStatus;

    /**
     * 是否限免： 1 开启
     */
    private int freeStatus;

    /**
     * 是否活动： 1 开启
     */
    private int activityStatus;

    /**
     * 课程资源数量
     */
    private int resourceCount;

    /**
     * 讲师id
     */
    private int teacherId;

    /**
     * 讲师名称
     */
    private String teacherName;

    /**
     * 讲师头像路径
     */
    private String teacherIcon;

    /**
     * 排序的值
     */
    private int sort;

    /**
     * CourseSeriesTmplBean.setAllResShowCount overwrites this for every series in a template's
     * list. It becomes the template's showCount when singleStatus is 1, and 0 otherwise.
     */
    private int showCount;

    /**
     * Stored exactly as set; unlike CourseResBean.getLearnPercent, nothing here derives or clamps
     * it.
     */
    private int learningPercent;

    /**
     * 是否学習
     */
    private boolean hasLearned;

    /**
     * 展示样式
     */
    private int displayType;

    /**
     * 课程资源
     */
    private List<CourseResBean> resourceList;


    private String createMan;
    private String createTime;
    private int deleted;
    private String updateTime;
    /**
     * Declared as int here, while CourseResBean keeps userId and enterpriseId as long.
     */
    private int userId;
    private int viewCount;

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {

        return categoryName;
    }

    /**
     * Returns "" for a null context. chargeType 0 gives the localized free text, and 2 gives the
     * localized other text. chargeType 1 gives a currency sign followed by the integer price, for
     * example chargeUnit 0 with price 99 gives "￥99" and chargeUnit 3 gives "$99". The price gets
     * no decimal formatting.
     */
    public String getChargeDesc(Context mContext) {
        // Checked first, so even a paid course (chargeType 1), which needs no resources, returns
        // "" when the context is null.
        if (null == mContext) {
            return "";
        }
        if (chargeType == 0) {
            return mContext.getString(AppResourceIds.StringRes.charge_free);
        } else if (chargeType == 1) {
            // Only 0 selects the yuan sign; every other unit value falls to the dollar sign.
            if (chargeUnit == 0) {
                return "￥" + price;
            } else {
                return "$" + price;
            }
        } else if (chargeType == 2) {
            return mContext.getString(AppResourceIds.StringRes.charge_other);
        }
        // Any chargeType other than 0, 1 or 2 produces an empty label.
        return "";
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getChargeUnit() {
        return chargeUnit;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public long getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLearningPercent() {
        return learningPercent;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getPublicStatus() {
        return publicStatus;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    /**
     * When the field is null, this returns a new empty list on each call. Adding to that list does
     * not store anything in the bean; call setResourceList for that.
     */
    public List<CourseResBean> getResourceList() {
        return null == resourceList ? new ArrayList<>() : resourceList;
    }

    public String getSchoolIds() {
        return schoolIds;
    }

    public String getSchoolNames() {
        return schoolNames;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getSort() {
        return sort;
    }

    // 活动优先于热门，热门优先于限免
    public int getTagType() {
        if (activityStatus == 1)
            return 1;
        if (hotStatus == 1)
            return 2;
        if (freeStatus == 1)
            return 3;
        return 0;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isHasLearned() {
        return hasLearned;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargeUnit(int chargeUnit) {
        this.chargeUnit = chargeUnit;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public void setHasLearned(boolean hasLearned) {
        this.hasLearned = hasLearned;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLearningPercent(int learningPercent) {
        this.learningPercent = learningPercent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    /**
     * Stores the given reference as is; null is allowed because getResourceList substitutes an
     * empty list.
     */
    public void setResourceList(List<CourseResBean> resourceList) {
        this.resourceList = resourceList;
    }

    public void setSchoolIds(String schoolIds) {
        this.schoolIds = schoolIds;
    }

    public void setSchoolNames(String schoolNames) {
        this.schoolNames = schoolNames;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    /**
     * Called in bulk by CourseSeriesTmplBean.setAllResShowCount, which would overwrite any value
     * set here earlier.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
