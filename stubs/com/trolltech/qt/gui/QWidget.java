// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class QWidget {

    final JComponent component;

    public QWidget() {
        this(new JPanel());
    }

    QWidget(JComponent component) {
        this.component = component;
    }

    public void setLayout(QLayout layout) {
        component.add(layout.panel);
    }

    /**
     * Ignored; Qt applies the style.
     */
    public void setStyle(QPlastiqueStyle style) {
    }

    public void setFocus() {
        component.requestFocusInWindow();
    }

    public void activateWindow() {
        component.requestFocus();
    }

    public void close() {
        component.setVisible(false);
    }
}
