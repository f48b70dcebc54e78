// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class QPushButton extends QWidget {

    public final Signal0 clicked = new Signal0();

    public QPushButton(String text) {
        super(new JButton(text));
        ((JButton) component).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clicked.emit();
            }
        });
    }

    public void setDefault(boolean isDefault) {
        // false is ignored, where Qt makes the button no longer the default.
        if (isDefault) {
            component.registerKeyboardAction(((JButton) component).getActionListeners()[0],
                    KeyStroke.getKeyStroke("ENTER"), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }
}
