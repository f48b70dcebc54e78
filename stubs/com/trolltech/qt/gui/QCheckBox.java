// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JCheckBox;

public class QCheckBox extends QWidget {

    public QCheckBox(String text) {
        super(new JCheckBox(text));
    }

    /**
     * Ignored; Qt allows a third, partial state.
     */
    public void setTristate(boolean tristate) {
    }

    public void setChecked(boolean checked) {
        ((JCheckBox) component).setSelected(checked);
    }

    public boolean isChecked() {
        return ((JCheckBox) component).isSelected();
    }
}
