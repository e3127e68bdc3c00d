/*
 * One file attached to a question, with its name, path and file kind. The kind is stored as the
 * JSON string under "type" and converted to and from the FileType enum. Reading it ignores case,
 * while writing always stores lower case except "H5", so "IMG" reads as IMAGE and is written back
 * as "img". Any unrecognised or null string reads as OTHER.
 */
package cn.com.valsavel.module.task.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.base.bean.UriType;

import com.google.gson.annotations.SerializedName;

/**
 * 每个问题下面的资源
 */
public class TaskResBean extends BaseResBean implements Cloneable
{
    /**
     * Gson fills these from keys matching their names, while the three annotated fields below read
     * the differently named JSON keys.
     */
    private long id;
    private long questionId;
    private String description;
    /**
     * Kept as the raw string so JSON round trips keep whatever text the source sent until
     * setFileType overwrites it.
     */
    @SerializedName(value = "type")
    private String fileTypeDesc;
    @SerializedName(value = "name")
    private String mResName;
    @SerializedName(value = "path")
    private String mResPath;

    private String createTime;
    private String createMan;
    private String updateTime;

    /**
     * Needed so Gson and callers can build an empty resource and fill it afterwards.
     */
    public TaskResBean()
    {

    }

    /**
     * Builds a resource already pointing at a remote address; the file kind stays unset and reads
     * as OTHER until setFileType runs.
     */
    public TaskResBean(String resName, String resPath)
    {
        this.mResPath = resPath;
        this.mResName = resName;
        this.mUriType = UriType.URI_URL;
    }

    /**
     * Made public so callers can copy a resource; the copy comes from the superclass
     * implementation.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Checks strings in a fixed order and stops at the first match; equalsIgnoreCase returns false
     * for null, so a missing type falls through to OTHER.
     */
    public FileType getFileType()
    {
        if("img".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.IMAGE;
        }
        if("ppt".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.PPT;
        }
        if("video".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.VIDEO;
        }
        if("audio".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.AUDIO;
        }
        if("pdf".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.PDF;
        }

        if("H5".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.H5;
        }

        if("word".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.WORD;
        }

        if("excel".equalsIgnoreCase(fileTypeDesc))
        {
            return FileType.EXCEL;
        }

        return FileType.OTHER;
    }

    @Override
    public String getResName()
    {
        return this.mResName;
    }

    @Override
    public String getResPath()
    {
        return mResPath;
    }

    /**
     * Inverse of getFileType; OTHER or null is stored as "other", which reads back as OTHER.
     */
    public void setFileType(FileType fileType)
    {
        String type;
        if(fileType == FileType.IMAGE)
        {
            type = "img";
        }
        else if(fileType == FileType.AUDIO)
        {
            type = "audio";
        }
        else if(fileType == FileType.VIDEO)
        {
            type = "video";
        }
        else if(fileType == FileType.PDF)
        {
            type = "pdf";
        }
        else if(fileType == FileType.PPT)
        {
            type = "ppt";
        }
        else if(fileType == FileType.EXCEL)
        {
            type = "excel";
        }
        else if(fileType == FileType.WORD)
        {
            type = "word";
        }
        else if(fileType == FileType.H5)
        {
            type = "H5";
        }else
        {
            // Catches every kind not listed above, including null.
            type = "other";
        }

        this.fileTypeDesc = type;
    }

    public void setResName(String name)
    {
        this.mResName = name;
    }

    public void setResPath(String path)
    {
        this.mResPath = path;
    }
}
