package cn.com.valsavel.module.main.ui.calendar.bean;

/**
 * 一周首日类型
 */
public enum WeekType {

    /**
     * 周日为一周第一天
     */
    Sunday,


    /**
     * 周一为一周第一天
     */
    Monday
}
