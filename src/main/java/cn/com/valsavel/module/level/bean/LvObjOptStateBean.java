/*
 * Mutable set of three flags for one option (correct, editable, selected), each false until set.
 * It is Serializable so it travels with its LvObjOptionBean, which creates one on demand when none
 * is set.
 */
package cn.com.valsavel.module.level.bean;

import java.io.Serializable;

public class LvObjOptStateBean implements Serializable {
    private boolean isCorrect;
    private boolean isEditable;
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
