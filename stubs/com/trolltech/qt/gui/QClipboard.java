// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

public class QClipboard {

    public final Signal0 dataChanged = new Signal0();

    private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    private String lastText = text();
    /**
     * Polls the text every 300 ms and signals only text changes, where Qt is notified of any
     * clipboard change.
     */
    final Timer timer = new Timer(300, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String text = text();
            if (!text.equals(lastText)) {
                lastText = text;
                dataChanged.emit();
            }
        }
    });

    QClipboard() {
        timer.start();
    }

    public String text() {
        try {
            return (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return "";
        }
    }

    public void setText(String text) {
        clipboard.setContents(new StringSelection(text), null);
    }

    public void clear() {
        setText("");
    }
}
