/*
 * Describes one image as either a remote URL or a local file, with a path, a display name and the
 * time it was added. The two-argument constructor fills the name from an application string
 * resource, so the application context must be available when it runs. The no-argument constructor
 * leaves the name and path null and both numbers at zero.
 */
package cn.com.valsavel.module.task.ui.photopicker.bean;

import cn.com.res.AppResourceIds;

import cn.com.valsavel.app.ValsavelApplication;

/**
 * 网络图片和本地文件图片实体
 */

public class ImageInfo {



    public static final int IMAGE_URL = 0;//远程url
    public static final int IMAGE_FILE = 1;//本地文件

    /**
     * Compared against IMAGE_URL and IMAGE_FILE, but neither the constructor nor the setter
     * rejects other values.
     */
    private int imageType;//图片类型,0表示url,1表示文件
    /**
     * Stays 0 until setAddTime is called, because neither constructor sets it.
     */
    private long addTime;//添加图片的时间
    private String imagePath;//路径
    private String imageName;//图片名称

    public ImageInfo() {
    }

    public ImageInfo(int imageType, String imagePath) {
        this.imageType = imageType;
        this.imagePath = imagePath;
        imageName = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.default_image_name);
    }

    public long getAddTime() {
        return addTime;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageType() {
        return imageType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
