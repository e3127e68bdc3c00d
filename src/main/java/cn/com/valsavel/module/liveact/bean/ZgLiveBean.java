/*
 * Live bean backed by a ZgVideoInfo, where the stream id serves as the bean id and the user id as
 * the player id. A new bean holds a ZgEmptyVideoInfo with an empty stream id, so isEmpty stays
 * true until info with a stream id is set. setVideoInfo copies both ids, and switchVideoInfo swaps
 * the contents of two beans.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.util.StringUtils;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZgLiveBean extends BaseLiveBean<ZgVideoInfo> {

    /**
     * Defaults to ASPECT_FILL; neither clone nor switchVideoInfo moves it, so each bean keeps its
     * own view mode across a swap.
     */
    private ZegoViewMode viewMode = ZegoViewMode.ASPECT_FILL;

    public ZgLiveBean() {
        videoInfo = new ZgEmptyVideoInfo();
    }

    public static boolean isEmpty(ZgLiveBean bean) {
        return bean == null || bean.isEmpty();
    }

    public static void switchVideoInfo(ZgLiveBean first, ZgLiveBean second) {
        ZgVideoInfo firstVideoInfo = first.getVideoInfo();
        // clone does not copy the video info, so first's ZgVideoInfo is held above before first is
        // overwritten.
        ZgLiveBean firstClone = (ZgLiveBean) first.clone();

        first.setVideoInfo(second.getVideoInfo());
        // Assigned after setVideoInfo, which would otherwise leave id and playerId as the stream
        // and user ids of the swapped info.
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
        ZgLiveBean result = new ZgLiveBean();
        result.isLocal = this.isLocal;
        result.trophyCount = this.trophyCount;
        result.id = this.id;
        result.playerId = this.playerId;
        result.isOnStage = this.isOnStage;
        return result;
    }

    @Override
    public String getName() {
        if (videoInfo == null || StringUtils.isEmpty(videoInfo.getUserName())) {
            return "";
        }
        return videoInfo.getUserName();
    }

    @Override
    public ZgVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ZegoViewMode getViewMode() {
        return viewMode;
    }

    @Override
    public boolean isEmpty() {
        return videoInfo == null || StringUtils.isEmpty(videoInfo.getStreamID());
    }

    @Override
    public void setEmpty() {
        setVideoInfo(new ZgEmptyVideoInfo());
    }

    @Override
    public void setVideoInfo(ZgVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            id = videoInfo.getStreamID();
            playerId = videoInfo.getUserID();
        } else {
            // Clearing both ids keeps them from naming the previous stream once the info is gone.
            id = "";
            playerId = "";
        }
    }

    public void setViewMode(ZegoViewMode viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public String toString() {
        return "ZegoLiveBean{" +
                "id='" + id + '\'' +
                ", videoInfo=" + videoInfo +
                ", playerId='" + playerId + '\'' +
                ", isLocal=" + isLocal +
                ", trophyCount=" + trophyCount +
                ", isOnStage=" + isOnStage +
                '}';
    }

    @Override
    public void updateVideoInfo(BaseLiveBean bean) {
        if (bean == null) {
            return;
        }
        if (bean != null && bean instanceof ZgLiveBean) {
            // Takes the other bean's info object itself, so both beans share one ZgVideoInfo; null
            // and non-Zg beans are ignored.
            setVideoInfo(((ZgLiveBean) bean).getVideoInfo());
        }
    }
}
