// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class QSystemTrayIcon {

    private final TrayIcon trayIcon;
    private QMenu contextMenu;

    public QSystemTrayIcon(QIcon icon) {
        trayIcon = new TrayIcon(icon.image.getImage());
        trayIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Opens the menu only on a right-button press. With no menu set this throws, where
                // Qt shows nothing.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    contextMenu.popup(e.getPoint());
                }
            }
        });
    }

    public static boolean isSystemTrayAvailable() {
        return SystemTray.isSupported();
    }

    public static boolean supportsMessages() {
        return SystemTray.isSupported();
    }

    public void setContextMenu(QMenu menu) {
        contextMenu = menu;
    }

    public void show() {
        try {
            SystemTray.getSystemTray().add(trayIcon);
        } catch (AWTException e) {
            throw new RuntimeException(e);
        }
    }

    public void hide() {
        SystemTray.getSystemTray().remove(trayIcon);
    }
}
