/*
 * Pairs an audio string with an int type tag, where the two constants name a URL source and a file
 * source.
 */
package cn.com.valsavel.module.task.bean;

public class AudioInfo {
    public static final int TYPE_URL = 0;
    public static final int TYPE_FILE = 1;
    /**
     * The constructor and setter store any int without checking it, so a value other than TYPE_URL
     * or TYPE_FILE passes through unnoticed.
     */
    private int type;
    private String audio;

    public AudioInfo(int type, String audio) {
        this.type = type;
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public int getType() {
        return type;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setType(int type) {
        this.type = type;
    }

}
