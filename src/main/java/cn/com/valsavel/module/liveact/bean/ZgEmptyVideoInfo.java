/*
 * Empty ZgVideoInfo used to fill a slot: its stream id is set to "", which ZgLiveBean.isEmpty
 * treats as empty. index and maxCount are only stored and printed by toString here.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

public class ZgEmptyVideoInfo extends ZgVideoInfo{
    private int index;
    private int maxCount;

    public ZgEmptyVideoInfo() {
        super();
        setStreamID("");
    }

    public int getIndex() {
        return index;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public String toString() {
        return "ZgEmptyVideoInfo{" +
                "index=" + index +
                ", maxCount=" + maxCount +
                '}';
    }
}
