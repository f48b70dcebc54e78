// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;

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
        ((JButton) component).setDefaultCapable(isDefault);
    }
}
