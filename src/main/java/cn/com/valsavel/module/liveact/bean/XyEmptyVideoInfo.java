package cn.com.valsavel.module.liveact.bean;

import com.valvirex.sdk.otf.VideoInfo;

/**
 * Placeholder for an unused video slot. XyLiveBean.isEmpty treats the negative participant id set
 * here as empty.
 */
public class XyEmptyVideoInfo extends VideoInfo {
    public XyEmptyVideoInfo() {
        super();
        // a negative participant id marks the slot as empty
        setParticipantId(-2);
    }

    @Override
    public String toString() {
        return "EmptyVideoInfo {" + super.toString() + "};";
    }
}
