package cn.com.valsavel.module.main.bean;

/**
 * One language choice: its type (1 简体中文, 3 English, 4 日本語) and the title shown for it.
 */
public class LanguageBean {
    private int type;
    private String title;

    public LanguageBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
