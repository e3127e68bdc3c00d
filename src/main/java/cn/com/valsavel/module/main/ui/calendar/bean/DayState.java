package cn.com.valsavel.module.main.ui.calendar.bean;

/**
 * 日期相对当前月份的状态
 */
public enum DayState {
    /**
     * 本月
     */
    CURRENT_MONTH,
    /**
     * 上月
     */
    PAST_MONTH,
    /**
     * 下月
     */
    NEXT_MONTH
}
