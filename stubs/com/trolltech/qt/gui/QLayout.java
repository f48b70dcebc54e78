// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JPanel;

public abstract class QLayout {

    final JPanel panel = new JPanel();

    public void addWidget(QWidget widget) {
        panel.add(widget.component);
    }
}
