/*
 * One keypad cell: its label text and whether tapping it empties the input instead of adding to
 * it.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

public class AnswerOptionBean {

    private String content;
    //是否是清空选项，点击该选项是清空输入文字
    private boolean isClearOpt;

    public String getContent() {
        return content;
    }

    public boolean isClearOpt() {
        return isClearOpt;
    }

    public void setClearOpt(boolean clearOpt) {
        isClearOpt = clearOpt;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
