// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.GridLayout;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QFormLayout extends QLayout {

    public QFormLayout() {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    }

    public void addRow(String label, QWidget field) {
        JPanel row = new JPanel(new GridLayout(1, 2));
        row.add(new JLabel(label));
        row.add(field.component);
        row.setAlignmentX(0);
        panel.add(row);
    }

    public void addRow(QWidget widget) {
        panel.add(widget.component);
    }
}
