// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JLabel;

public class QLabel extends QWidget {

    public QLabel(String text) {
        super(new JLabel("<html>" + text));
    }
}
