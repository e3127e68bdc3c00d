/*
 * Assigns each participant in a shared list a size code of 2, 1 or 0, and keeps an overall level
 * for the shared-content picture. Sizes are recalculated only when setContentId is called;
 * XyLayoutBuilder then reads the level and the per-entry sizes.
 */
package cn.com.valsavel.third.xy.sdk;

import cn.com.valsavel.module.liveact.bean.XyVideoSizeInfo;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSizeCalculator {


    private List<XyVideoSizeInfo> videoInfos = new ArrayList<>();
    private int sizeLevel = 2;
    private int shareSize = 2;
    private int normalSize = 1;
    private String mainDeviceId="";
    private int mainId=-1;
    private int contentId=-1;

    /**
     * Keeps the caller's list itself, so sizes written later are visible through that list and
     * through getVideoInfos.
     */
    public VideoSizeCalculator(List<XyVideoSizeInfo> usersID, int mainId, String mainDeviceID) {
        this.videoInfos = usersID;
        this.mainId = mainId;
        this.mainDeviceId = mainDeviceID;
    }

    /* 计算布局等级以及每一个画面的大小。
    * 大小：2 = 720P，1 = 360P，0 = 180P
    * */
    private void calculateSizes() {
        //每个屏的大小
        normalSize = 1;

        // Example: mainId 5, contentId 9 and an empty mainDeviceId give shareSize 1 and sizeLevel
        // 2; with a non-empty mainDeviceId both become 1.
        if(contentId>0&&mainId>0){
            shareSize = 1;
            if (!StringUtils.isEmpty(mainDeviceId)) {
                sizeLevel = 1;
            } else {
                sizeLevel = 2;
            }
        }
        else {
            if (!StringUtils.isEmpty(mainDeviceId)) {
                sizeLevel = 1;
                shareSize = 1;
            } else {
                sizeLevel = 2;
                shareSize = 2;
            }
        }

        for(XyVideoSizeInfo info:videoInfos){


            // mainId is checked first, so an entry matching both ids gets shareSize; entries
            // matching neither get 0.
            if(   RosterIdUtils.equalsIdLong( info.getPartId(),mainId)){
                info.setSize(shareSize);
            }
            else if(  RosterIdUtils.isSameString(info.getPartId(),mainDeviceId)) {
                info.setSize(normalSize);
            }
            else {
                info.setSize(0);
            }
        }
    }

    public int getSizeLevel() {
        return sizeLevel;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
        calculateSizes();

        LogUtils.error("xyLiveTag", "GallaryOption ====calculateSize mContentId:"+this.contentId);
        LogUtils.error("xyLiveTag", "GallaryOption ====calculateSize mMainID:"+mainId);
    }

    public List<XyVideoSizeInfo> getVideoInfos() {
        return videoInfos;
    }


}
