/*
 * Describes one preview resource as parsed from JSON by Gson. It turns the raw fileType text into
 * a FileType and supplies the name and path that BaseResBean asks for. Its previewed value is what
 * PreviewBean.getPreviewed checks, where 0 means not yet previewed.
 */
package cn.com.valsavel.module.preview.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;

import com.google.gson.annotations.SerializedName;

public class PreviewResBean extends BaseResBean {
    /**
     * 文件信息id
     */
    private long fileResourceId;

    /**
     * 类型
     */
    @SerializedName("fileType")
    private String fileTypeDesc;

    /**
     * 课程id
     */
    private long lessonId;

    private long lessonResourceId;
    /**
     * 是否预习
     */
    private int previewed;
    /**
     * 文件描述
     */
    private String resourceDescription;

    /**
     * 文件名
     */
    private String resourceFileName;

    /**
     * 资源名称
     */
    private String resourceName;
    /**
     * 资源链接
     */
    private String resourcePath;

    public long getFileResourceId() {
        return fileResourceId;
    }

    /**
     * This reads the JSON key "fileType" and compares it ignoring case. For example, "PDF" gives
     * PDF and "Img" gives IMAGE. "image", null and any unmatched text give OTHER.
     */
    public FileType getFileType() {
        if ("img".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.IMAGE;
        } else if ("ppt".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.PPT;
        } else if ("video".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.VIDEO;
        } else if ("audio".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.AUDIO;
        } else if ("pdf".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.PDF;
        } else if ("H5".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.H5;
        } else if ("word".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.WORD;
        } else if ("excel".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.EXCEL;
        } else {
            return FileType.OTHER;
        }
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLessonResourceId() {
        return lessonResourceId;
    }

    /**
     * This is the raw flag from JSON. PreviewBean.getPreviewed treats only 0 as not previewed, and
     * PreviewResAdapter shows the mark only for 1.
     */
    public int getPreviewed() {
        return previewed;
    }

    @Override
    public String getResName() {
        return resourceName;
    }

    @Override
    public String getResPath() {
        return resourcePath;
    }

    public void setFileResourceId(long fileResourceId) {
        this.fileResourceId = fileResourceId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonResourceId(long lessonResourceId) {
        this.lessonResourceId = lessonResourceId;
    }

    public void setPreviewed(int previewed) {
        this.previewed = previewed;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
