package cn.com.valsavel.module.level.bean;

/**
 * Description text of one level, shown as one row beside the level bars.
 */
public class BarDescBean {
    private String content;

    public BarDescBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
