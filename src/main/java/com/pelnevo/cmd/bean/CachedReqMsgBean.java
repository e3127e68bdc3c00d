/*
 * Pairs a message that could not be sent with its cached time. SocketClient reads these from its
 * cache, discards the ones judged timed out, and resends the rest after reconnecting.
 */
package com.pelnevo.cmd.bean;

import com.pelnevo.easysocket.entity.basemsg.ISender;

public class CachedReqMsgBean {



    public long cachedTime;
    public ISender msgBean;

    /**
     * 获取缓存时间
     */
    public long getCachedTime() {
        return cachedTime;
    }

    /**
     * 获取请求数据实体
     */
    public ISender getMsgBean() {
        return msgBean;
    }

    /**
     * 配置缓存时间
     */
    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    /**
     * 配置请求数据实体
     */
    public void setMsgBean(ISender msgBean) {
        this.msgBean = msgBean;
    }
}
