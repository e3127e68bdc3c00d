/*
 * Pairs an LvAnswerBean with a long time value; both are set once by the constructor and only read
 * afterwards.
 */
package cn.com.valsavel.module.level.model;

import cn.com.valsavel.module.level.bean.LvAnswerBean;

public class AnswerRecord {
    private LvAnswerBean answer;
    private long time;

    public AnswerRecord(long time, LvAnswerBean answer) {
        this.answer = answer;
        this.time = time;
    }

    public LvAnswerBean getAnswer() {
        return answer;
    }

    public long getTime() {
        return time;
    }
}
