/*
 * Holds three independent flags for one option's state: editable, correct and selected. Each has a
 * getter and setter, and no logic links them.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * 作业-单个选项的状态
 */

public class ObjOptStateBean implements Serializable {
    /**
     * All three flags start false, which is the state ObjOptionBean.getOptState returns when no
     * state has been set.
     */
    private boolean isEditable;
    private boolean isCorrect;
    private boolean isSelected;

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
