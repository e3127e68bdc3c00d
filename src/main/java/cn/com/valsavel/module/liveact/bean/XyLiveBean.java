/*
 * Live bean whose slot is backed by a VideoInfo, with the participant id doubling as the bean's
 * id. A new bean starts with an XyEmptyVideoInfo, whose negative participant id keeps isEmpty true
 * until real video info is set. setVideoInfo keeps id in step with that participant id, and
 * switchVideoInfo swaps the whole contents of two beans.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.VideoInfo;

public class XyLiveBean extends BaseLiveBean<VideoInfo> {
    public static final int ID_LOCAL = -100;

    public XyLiveBean() {
        videoInfo = new XyEmptyVideoInfo();
    }

    public static boolean isEmpty(XyLiveBean bean) {
        if (bean == null) {
            return true;
        }
        return bean.isEmpty();
    }

    public static void switchVideoInfo(XyLiveBean first, XyLiveBean second) {
        VideoInfo firstVideoInfo = first.getVideoInfo();
        // clone copies only the scalar fields, not the video info, so first's VideoInfo is saved
        // separately above before first is overwritten.
        XyLiveBean firstClone = (XyLiveBean) first.clone();

        first.setVideoInfo(second.getVideoInfo());
        // These fields are assigned after setVideoInfo because setVideoInfo rewrites id from the
        // participant id; this line restores the other bean's exact id.
        first.id = second.id;
        first.playerId = second.playerId;
        first.isLocal = second.isLocal;
        first.trophyCount = second.trophyCount;
        first.isOnStage = second.isOnStage;

        second.setVideoInfo(firstVideoInfo);
        second.id = firstClone.id;
        second.playerId = firstClone.playerId;
        second.isLocal = firstClone.isLocal;
        second.trophyCount = firstClone.trophyCount;
        second.isOnStage = firstClone.isOnStage;
    }

    @Override
    protected Object clone() {
        XyLiveBean result = new XyLiveBean();
        result.isLocal = this.isLocal;
        result.trophyCount = this.trophyCount;
        result.id = this.id;
        result.playerId = this.playerId;
        result.isOnStage = this.isOnStage;
        return result;
    }

    @Override
    public String getId() {
        if (videoInfo == null) {
            return id;
        }
        // Reads the live participant id, so an empty slot reports "-2" and participant 17 reports
        // "17".
        return videoInfo.getParticipantId() + "";
    }

    @Override
    public String getName() {
        if (videoInfo == null || StringUtils.isEmpty(videoInfo.getRemoteName())) {
            return "";
        }
        return videoInfo.getRemoteName();
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public boolean isEmpty() {
        // Local beans count as filled whatever their video info holds; others are empty when video
        // info is missing or carries a negative participant id.
        if (isLocal()) {
            return false;
        }
        return getVideoInfo() == null || getVideoInfo().getParticipantId() < 0;
    }

    @Override
    public void setEmpty() {
        setVideoInfo(new XyEmptyVideoInfo());
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        if (videoInfo != null && !isLocal()) {
            try {
                // A non-numeric id such as "abc" throws here; the exception is printed and the
                // participant id keeps its old value, while the id set by super.setId is already
                // updated.
                videoInfo.setParticipantId(Integer.parseInt(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            id = videoInfo.getParticipantId() + "";
        } else {
            id = "";
        }
    }

    @Override
    public String toString() {
        return "{" +
                "videoInfo:" + (videoInfo == null ? "" : videoInfo.toString()) + "}";
    }

    @Override
    public void updateVideoInfo(BaseLiveBean bean) {
        if (bean == null) {
            return;
        }
        if (bean != null && bean instanceof XyLiveBean) {
            // Takes the other bean's VideoInfo object itself, so both beans then share one
            // instance; null and non-Xy beans are ignored.
            setVideoInfo(((XyLiveBean) bean).getVideoInfo());
        }
    }
}
