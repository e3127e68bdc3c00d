/*
 * Holds one image reference and an int tag that says how to read it, either IMAGE_URL (0) or
 * IMAGE_FILE (1). The tag is stored as given and is never checked against these two constants or
 * against the string.
 */
package cn.com.valsavel.module.main.bean;

public class ImageInfo {

    public static final int IMAGE_URL = 0;
    public static final int IMAGE_FILE = 1;
    private int imageType;
    private String image;

    public ImageInfo() {

    }

    public ImageInfo(int type, String url) {
        this.imageType = type;
        this.image = url;
    }

    public String getImage() {
        return image;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
