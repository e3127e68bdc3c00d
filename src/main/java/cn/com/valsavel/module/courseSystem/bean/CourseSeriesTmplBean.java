/*
 * Holds one template-driven section of series courses: section fields, a nested ModuleTemplateBean
 * and a list of CourseSeriesBean that Gson reads from the JSON key "seriesCourseList".
 * getShowCount and getResShowCount split the template's showCount according to singleStatus.
 * getTemplateType maps templateId onto 1 to 6, with 4 as the fallback. setAllResShowCount pushes
 * getResShowCount into every series' showCount, so it only has an effect after both the list and
 * the module template are set, and it must be called again after either one changes.
 */
package cn.com.valsavel.module.courseSystem.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSeriesTmplBean implements Serializable {

    private long courseCategoryId;
    private String createMan;
    private String createTime;
    private long enterpriseId;
    private long id;
    private ModuleTemplateBean moduleTemplate;
    private String name;
    private int schoolId;
    private int showType;
    private int sort;
    private int templateId;
    private String updateTime;
    private int userId;
    /**
     * Gson fills this field from "seriesCourseList". Renaming the Java field is harmless, but
     * changing the annotation value would stop the list from being parsed.
     */
    @SerializedName("seriesCourseList")
    private List<CourseSeriesBean> courseSeriesList;

    public long getCourseCategoryId() {
        return courseCategoryId;
    }

    /**
     * Returns a new empty list on each call when the field is null, so additions to that list are
     * not kept.
     */
    public List<CourseSeriesBean> getCourseSeriesList() {
        return null == courseSeriesList ? new ArrayList<>() : courseSeriesList;
    }

    public String getCreateMan() {
        return createMan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public long getId() {
        return id;
    }

    public ModuleTemplateBean getModuleTemplate() {
        return moduleTemplate;
    }

    public String getName() {
        return name;
    }

    /**
     * Complements getShowCount. When singleStatus is 1, the template's showCount applies to each
     * course's resources, and otherwise this returns 0. For example, singleStatus 1 with showCount
     * 3 gives 3 here and 1 from getShowCount, while singleStatus 0 with showCount 3 gives 0 here
     * and 3 there. A null template gives 0.
     */
    public int getResShowCount() {
        if (null != moduleTemplate) {
            if (moduleTemplate.getSingleStatus() == 1)
                return moduleTemplate.getShowCount();
            return 0;
        }
        return 0;
    }

    public int getSchoolId() {
        return schoolId;
    }

    /**
     * Number of series courses to show. When singleStatus is 1, only one is shown and the
     * template's count moves to getResShowCount. A null template gives 0.
     */
    public int getShowCount() {
        if (null != moduleTemplate) {
            if (moduleTemplate.getSingleStatus() == 1)
                return 1;
            return moduleTemplate.getShowCount();
        }
        return 0;
    }

    public int getShowType() {
        return showType;
    }

    public int getSort() {
        return sort;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * templateId values 1 through 6 are returned unchanged; any other value, including the default
     * 0, maps to 4. For example, 7 returns 4.
     */
    public int getTemplateType() {
        if (this.templateId == 1)
            return 1;
        if (this.templateId == 2)
            return 2;
        if (this.templateId == 3)
            return 3;
        if (this.templateId == 4)
            return 4;
        if (this.templateId == 5)
            return 5;
        if (this.templateId == 6)
            return 6;
        return 4;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Reads the field directly, not through getCourseSeriesList, so a null list is skipped without
     * creating anything. Every series gets the same count, computed once before the loop. The
     * series objects are updated in place, so any other holder of those same beans sees the new
     * value.
     */
    public void setAllResShowCount() {
        int resShowCount = getResShowCount();
        if (null != this.courseSeriesList) {
            for (CourseSeriesBean courseSeriesBean : this.courseSeriesList) {
                courseSeriesBean.setShowCount(resShowCount);
            }
        }
    }

    public void setCourseCategoryId(long courseCategoryId) {
        this.courseCategoryId = courseCategoryId;
    }

    public void setCourseSeriesList(List<CourseSeriesBean> courseSeriesList) {
        this.courseSeriesList = courseSeriesList;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleTemplate(ModuleTemplateBean moduleTemplate) {
        this.moduleTemplate = moduleTemplate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Template settings attached to a section. The outer class reads only showCount and
     * singleStatus, through getShowCount, getResShowCount and setAllResShowCount.
     */
    public static class ModuleTemplateBean implements Serializable {

        private String createMan;
        private String createTime;
        private int id;
        private String imageUrl;
        private String name;
        private int showCount;
        /**
         * The outer class only checks whether this equals 1; every other value, including 0, gives
         * the multi-course behaviour.
         */
        private int singleStatus;
        private String updateTime;

        public String getCreateMan() {
            return createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public int getShowCount() {
            return showCount;
        }

        public int getSingleStatus() {
            return singleStatus;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public void setSingleStatus(int singleStatus) {
            this.singleStatus = singleStatus;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
