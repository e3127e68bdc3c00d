/*
 * A sendable request that nests an event envelope under the "SignalOpt" key when Gson serializes
 * it. It is otherwise built like the SignalInit request.
 */
package com.pelnevo.cmd.bean.req;

import com.google.gson.annotations.SerializedName;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.easysocket.entity.basemsg.SuperSender;

/**
 * SignalOpt节点的请求数据实体
 */
public class BaseCmdReqOptModelBean<T extends BaseCmdReqDataBean> extends SuperSender {

    @SerializedName("SignalOpt")
    BaseCmdReqEventBean<T> eventBean;

    /**
     * Copies the event's current wire value at construction, so a later setValue on the enum does
     * not change this request.
     */
    public BaseCmdReqOptModelBean(CmdEvent event, BaseCmdReqDataBean bean) {
        BaseCmdReqEventBean eventBean = new BaseCmdReqEventBean();
        eventBean.setEvent(event.getValue());
        eventBean.setData(bean);
        this.eventBean = eventBean;
    }

    public BaseCmdReqEventBean getEventBean() {
        return eventBean;
    }

    public void setEventBean(BaseCmdReqEventBean eventBean) {
        this.eventBean = eventBean;
    }
}
