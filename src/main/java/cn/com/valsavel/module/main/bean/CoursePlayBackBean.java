/*
 * Holds playback data for a course: a string id, a meeting id, a storage path and a list of
 * VideoDefnBean entries from the video module. Unlike PlaybackBean this type is not Serializable,
 * and videoInfo stays null until it is set.
 */
package cn.com.valsavel.module.main.bean;

import cn.com.valsavel.module.video.bean.VideoDefnBean;

import java.util.List;

public class CoursePlayBackBean {

    private String id;
    private String meetingId;
    private String ossPath;
    private List<VideoDefnBean> videoInfo;

    public String getId() {
        return id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getOssPath() {
        return ossPath;
    }

    public List<VideoDefnBean> getVideoInfo() {
        return videoInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setVideoInfo(List<VideoDefnBean> videoInfo) {
        this.videoInfo = videoInfo;
    }

}
