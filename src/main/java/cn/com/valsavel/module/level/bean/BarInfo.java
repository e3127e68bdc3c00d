/*
 * Holds a bar's title and two colour ints; BarAdapter paints the bar with selectColor when it is
 * at or before the selected position, otherwise with unselectColor.
 */
package cn.com.valsavel.module.level.bean;

public class BarInfo {
    private int selectColor;
    private String title;
    private int unselectColor;

    /**
     * Arguments come title first, then the two colours, which differs from the field order.
     */
    public BarInfo(String title, int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.title = title;
        this.unselectColor = unselectColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public String getTitle() {
        return title;
    }

    public int getUnselectColor() {
        return unselectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnselectColor(int unselectColor) {
        this.unselectColor = unselectColor;
    }
}
