// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class QMessageBox {

    public enum Icon { Critical, Warning }

    public enum StandardButton { Close, Ok }

    public static class StandardButtons extends ArrayList<StandardButton> {

        public StandardButtons(StandardButton... buttons) {
            super(Arrays.asList(buttons));
        }
    }

    private final JOptionPane pane;
    private final JDialog dialog;
    private final StandardButtons buttons;

    public QMessageBox(Icon icon, String title, String text) {
        this(icon, title, text, new StandardButtons());
    }

    public QMessageBox(Icon icon, String title, String text, StandardButtons buttons) {
        pane = new JOptionPane(text, icon == Icon.Critical ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE);
        dialog = pane.createDialog(title);
        this.buttons = buttons;
    }

    public static void warning(QWidget parent, String title, String text) {
        new QMessageBox(Icon.Warning, title, text, new StandardButtons(StandardButton.Ok)).exec();
    }

    public void addButton(StandardButton button) {
        buttons.add(button);
    }

    public void setDefaultButton(StandardButton button) {
        pane.setInitialValue(button);
    }

    public void setWindowIcon(QIcon icon) {
        dialog.setIconImage(icon.image.getImage());
    }

    // closing the only window quits, as in Qt
    public void show() {
        dialog.setModal(false);
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                QApplication.lastWindowClosed();
            }
        });
        exec();
    }

    public void exec() {
        // Buttons are labeled with their enum names, such as Ok, where Qt shows its own standard
        // texts, such as OK.
        pane.setOptions(buttons.toArray());
        dialog.pack();
        dialog.setVisible(true);
    }
}
