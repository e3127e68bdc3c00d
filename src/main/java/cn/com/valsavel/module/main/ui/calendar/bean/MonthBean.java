/*
 * Splits a flat list of days into consecutive groups of seven and stores each group, in order, as
 * a WeekBean in weekList.
 */
package cn.com.valsavel.module.main.ui.calendar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 月日期毛实体
 */
public class MonthBean {
    /**
     * 按周排列的天列表
     */
    List<WeekBean> weekList = new ArrayList<>();

    /**
     * Rebuilds weekList from scratch, and a week is added only on its seventh day. So 35 days give
     * five weeks, and 38 days also give five, with the last three not stored.
     */
    public void fillDays(List<DayBean> dayList) {
        weekList.clear();

        WeekBean weekBean = null;
        List<DayBean> days = new ArrayList<>();

        for (int i = 0; i < dayList.size(); i++) {
            int rule = i % 7;


            if (rule == 0) {
                weekBean = new WeekBean();
                days = new ArrayList<>();
            }

            //填充进入天天
            days.add(dayList.get(i));

            if(rule==6){
                weekBean.fillDays(days);
                weekList.add(weekBean);
            }

        }

    }


    public List<WeekBean> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<WeekBean> weekList) {
        this.weekList = weekList;
    }

}
