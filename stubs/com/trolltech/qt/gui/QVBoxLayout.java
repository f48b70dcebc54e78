// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.BoxLayout;

public class QVBoxLayout extends QLayout {

    public QVBoxLayout() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    }

    public void addLayout(QLayout layout) {
        panel.add(layout.panel);
    }
}
