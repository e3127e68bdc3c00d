package cn.com.valsavel.module.me.bean;

/**
 * One sex choice: the key sent to the server ("MAN", "WOMAN" or "UNKNOWN") and the title shown.
 */
public class SexBean {
    private String key;
    private String title;

    public SexBean(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
