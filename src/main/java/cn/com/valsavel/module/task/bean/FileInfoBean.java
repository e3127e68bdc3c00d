/*
 * Groups a file's name, path, URL, type and size in public fields, with no accessors.
 */
package cn.com.valsavel.module.task.bean;

public class FileInfoBean {
    public String fileName;
    public String filePath;
    public String fileUrl;
    public String fileType;
    public long fileSize;
}
