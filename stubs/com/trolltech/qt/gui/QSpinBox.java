// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class QSpinBox extends QWidget {

    private final SpinnerNumberModel model = (SpinnerNumberModel) ((JSpinner) component).getModel();

    public QSpinBox() {
        // Unbounded until set; Qt defaults to 0 through 99.
        super(new JSpinner());
    }

    public void setMinimum(int minimum) {
        model.setMinimum(minimum);
    }

    public void setMaximum(int maximum) {
        model.setMaximum(maximum);
    }

    public void setValue(int value) {
        model.setValue(value);
    }

    public int value() {
        return model.getNumber().intValue();
    }
}
