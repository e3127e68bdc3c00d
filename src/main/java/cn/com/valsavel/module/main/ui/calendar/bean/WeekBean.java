/*
 * Holds the days of one week. fillDays copies the given days into its own list, while setDayList
 * adopts the caller's list object itself.
 */
package cn.com.valsavel.module.main.ui.calendar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 周日期毛实体
 */
public class WeekBean {

    /**
     * 按周排列的天列表
     */
    List<DayBean> mDayList = new ArrayList<>();

    public void fillDays(List<DayBean> dayList) {
        mDayList.clear();
        mDayList.addAll(dayList);

    }

    public List<DayBean> getDayList() {
        return mDayList;
    }

    public void setDayList(List<DayBean> dayList) {
        this.mDayList = dayList;
    }

}
