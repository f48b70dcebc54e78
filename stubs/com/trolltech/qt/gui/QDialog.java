// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class QDialog extends QWidget {

    private final JDialog dialog = new JDialog((Frame) null, true);

    public QDialog() {
        dialog.setContentPane(component);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public void setWindowTitle(String title) {
        dialog.setTitle(title);
    }

    public void setWindowIcon(QIcon icon) {
        dialog.setIconImage(icon.image.getImage());
    }

    public void exec() {
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Only disposes the dialog; Qt also sets the result that exec returns.
     */
    public void accept() {
        dialog.dispose();
    }

    public void reject() {
        dialog.dispose();
    }
}
