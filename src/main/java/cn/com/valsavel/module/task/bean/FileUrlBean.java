/*
 * Holds a bucket, cloud URL, identifying string and URL in capitalized public fields, with
 * matching getters and setters that add no logic.
 */
package cn.com.valsavel.module.task.bean;

public class FileUrlBean {
    /**
     * The fields are public, so callers can read and write them directly without going through the
     * accessors. The names are capitalized exactly as written, while the setter parameters are
     * lower-case.
     */
    public String Bucket;
    public String CloudUrl;
    public String Identifying;
    public String Url;

    public String getBucket() {
        return Bucket;
    }

    public String getCloudUrl() {
        return CloudUrl;
    }

    public String getIdentifying() {
        return Identifying;
    }

    public String getUrl() {
        return Url;
    }

    public void setBucket(String bucket) {
        this.Bucket = bucket;
    }

    public void setCloudUrl(String cloudUrl) {
        this.CloudUrl = cloudUrl;
    }

    public void setIdentifying(String identifying) {
        this.Identifying = identifying;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
