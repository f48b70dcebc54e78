// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class QHBoxLayout extends QLayout {

    public QHBoxLayout() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    }

    public void addStretch() {
        panel.add(Box.createHorizontalGlue());
    }
}
