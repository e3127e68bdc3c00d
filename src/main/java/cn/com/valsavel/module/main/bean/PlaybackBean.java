/*
 * Describes one recorded video file of a lesson. It holds the URL, cover path, file name, format,
 * definition and bitrate as strings, the duration, frame rate, width, height and size as integers,
 * and the lesson_id the file belongs to. LessionBean keeps a list of these in video_list, and
 * implementing Serializable lets that list be serialized along with its owner.
 */
package cn.com.valsavel.module.main.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the members alters the computed one, and instances
 * written earlier can no longer be read back.
 */
public class PlaybackBean implements Serializable {

    private String bitrate;
    private String cover_path;
    private String definition;
    /**
     * duration, width, height and fps are stored as given, with no unit conversion or range check,
     * and read as 0 when never set.
     */
    private int duration;
    private String file_name;
    private String format;
    private int fps;
    private String gmt_create;
    private String gmt_modify;
    private int height;
    private String id;
    /**
     * The owning lesson's id is a long, while this file's own id is a String.
     */
    private long lesson_id;
    /**
     * An int, so the largest size it can hold is Integer.MAX_VALUE.
     */
    private int size;
    private String video_url;
    private int width;

    public String getBitrate() {
        return bitrate;
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFormat() {
        return format;
    }

    public int getFps() {
        return fps;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public long getLesson_id() {
        return lesson_id;
    }

    public int getSize() {
        return size;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_modify(String gmt_modify) {
        this.gmt_modify = gmt_modify;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLesson_id(long lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
