/*
 * H5 start payload carrying an integer instruct value and a url string on top of the inherited
 * room id.
 */
package com.pelnevo.cmd.bean.resp;

import com.google.gson.annotations.SerializedName;

public class H5StartCmdBean extends BaseCmdRespDataBean {
    private int instruct;

    /**
     * Gson reads and writes this field under the JSON name "key"; when a parsed payload lacks that
     * key, the preset default url stays in place.
     */
    @SerializedName("key")
    private String url = "http://cloud.example/zip/6687264126936285184/index.html";

    public int getInstruct() {
        return instruct;
    }

    public String getUrl() {
        return url;
    }

    public void setInstruct(int instruct) {
        this.instruct = instruct;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
