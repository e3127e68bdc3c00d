package cn.com.valsavel.module.liveact.bean;

/**
 * 直播类型
 */
public enum LiveType {
    /**
     * For a bean of neither type, BaseLiveBean.getLiveType returns null rather than one of these
     * constants.
     */
    LIVE_TYPE_XY,//XY
    LIVE_TYPE_ZEGO//即构
}
