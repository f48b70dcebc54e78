// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JTextField;

public class QLineEdit extends QWidget {

    public QLineEdit() {
        super(new JTextField(20));
    }

    public void setText(String text) {
        ((JTextField) component).setText(text);
    }

    public String text() {
        return ((JTextField) component).getText();
    }
}
