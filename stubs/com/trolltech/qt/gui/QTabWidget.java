// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JTabbedPane;

public class QTabWidget extends QWidget {

    public QTabWidget() {
        super(new JTabbedPane());
    }

    public void addTab(QWidget page, String label) {
        ((JTabbedPane) component).addTab(label, page.component);
    }
}
