/*
 * Envelope pairing an event name with its payload. Gson writes the payload under "req" and the
 * name under "event".
 */
package com.pelnevo.cmd.bean.req;

import com.google.gson.annotations.SerializedName;

public class BaseCmdReqEventBean<T extends BaseCmdReqDataBean> {

    @SerializedName("req")
    private T data;

    private String event;

    public T getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}
