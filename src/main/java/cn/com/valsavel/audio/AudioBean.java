/*
 * Describes one audio source: a path plus a type that says whether it is a network URL (TYPE_URL)
 * or a local file (TYPE_FILE).
 */
package cn.com.valsavel.audio;

/**
 * 功能描述：音频
 */
public class AudioBean {
    // 网络文件播放
    public static final int TYPE_URL = 0;
    // 本地文件播放
    public static final int TYPE_FILE = 1;
    // 音频文件路径
    private String resourcePath;
    // 音频文件类型
    private int type;

    /**
     * The type is not checked against the two constants.
     */
    public AudioBean(int type, String resourcePath) {
        this.type = type;
        this.resourcePath = resourcePath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public int getType() {
        return type;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
