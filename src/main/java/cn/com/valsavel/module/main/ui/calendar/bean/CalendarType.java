package cn.com.valsavel.module.main.ui.calendar.bean;

/**
 * 日历布局样式类型
 */
public enum CalendarType {

    /**
     * 周日历样式
     */
    WEEK,

    /**
     * 月日历样式
     */
    MONTH
}
