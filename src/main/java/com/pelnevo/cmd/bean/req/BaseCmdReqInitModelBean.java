/*
 * A sendable request that nests an event envelope under the "SignalInit" key when Gson serializes
 * it.
 */
package com.pelnevo.cmd.bean.req;

import com.google.gson.annotations.SerializedName;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.easysocket.entity.basemsg.SuperSender;

/**
 * SignalInit节点的请求数据实体
 */
public class BaseCmdReqInitModelBean<T extends BaseCmdReqDataBean> extends SuperSender {

    @SerializedName("SignalInit")
    BaseCmdReqEventBean<T> eventBean;

    /**
     * Builds the envelope from the event's wire value and the given payload. The raw type means
     * the payload is not checked against T.
     */
    public BaseCmdReqInitModelBean(CmdEvent event, BaseCmdReqDataBean bean) {
        BaseCmdReqEventBean eventBean = new BaseCmdReqEventBean();
        eventBean.setEvent(event.getValue());
        eventBean.setData(bean);
        this.eventBean = eventBean;
    }

    /**
     * 获取SignalInit节点数据实体
     */
    public BaseCmdReqEventBean getEventBean() {
        return eventBean;
    }

    public void setEventBean(BaseCmdReqEventBean eventBean) {
        this.eventBean = eventBean;
    }
}
