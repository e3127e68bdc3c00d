package cn.com.valsavel.module.main.ui.calendar;

import cn.com.valsavel.module.main.ui.calendar.bean.DayBean;

/**
 * On select day view.
 */
public interface DaySelectListener {
    /**
     * Called with the chosen day, whose month is 1-based.
     */
    void onSelect(DayBean day);
}
